/*
 * Plain record for one headline row whose fields mirror ToutiaoTable's columns;
 * DBManager.addToutiao writes title, addtime, class_name and pics in that order.
 */
package com.ixtera.bean;

public class Toutiao {
    /**
     * The four-argument constructor leaves _id unset, and the database assigns it on insert.
     */
    public int _id;
    public String title;
    public int addtime;
    public String class_name;
    public String pics;

    public Toutiao(String title, int addtime, String class_name,String pics) {
        this.title = title;
        this.addtime = addtime;
        this.class_name = class_name;
        this.pics = pics;
    }

    public Toutiao() {
    }
}
