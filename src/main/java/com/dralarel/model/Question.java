/*
 * Bean for one home-page question: a title and its content text, both plain Strings with no
 * checks.
 */
package com.dralarel.model;

/**
 * 首页常见问题
 */
public class Question {
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
