package com.alex.e.bean.community;

/**
 * One piece of parsed post markup: key is the piece kind (-1 text, 1 image, 2 quote-like block,
 * 3 video, 4 voice as ThreadListBuilder uses them) and value its text or URL.
 */
public class Item {
    public int key;
    public String value;

    public Item(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
