package com.ixtera.bean;

import java.util.List;

/**
 * One news item of a tab's list, read from NewsEntityTable.
 */
public class NewsEntity {
	private Integer id;
	private Integer catid;
	private int views;
	private String atitle;
	private String author;
	private List<String> picList;
	private int pubtime;
	private int readStatus;
	private int newsClassifyId;
	/** 5 marks a row appended by load-more. */
	private int mark;
	private String local;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCatid() {
		return catid;
	}

	public void setCatid(Integer catid) {
		this.catid = catid;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public String getAtitle() {
		return atitle;
	}

	public void setAtitle(String atitle) {
		this.atitle = atitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setPubtime(int pubtime) {
		this.pubtime = pubtime;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setNewsClassifyId(int newsClassifyId) {
		this.newsClassifyId = newsClassifyId;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getLocal() {
		return local;
	}

}
