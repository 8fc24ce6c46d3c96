package com.ixtera.bean;

/**
 * One row of PersonTable.
 */
public class Person {
    public int _id;
    public String name;
    public int age;
    public String info;
}
