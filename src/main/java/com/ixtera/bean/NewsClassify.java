package com.ixtera.bean;

/**
 * One news category, in the NewsClassify table's column order after _id.
 */
public class NewsClassify {
    public int id;
    public int cid;
    public String title;
    public String is_myinterest;
}
