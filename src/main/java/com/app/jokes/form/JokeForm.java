/*
 * Plain data holder extending Form that carries a title, content text and paging numbers (page,
 * total, count) through getters and setters, with no logic of its own.
 */
package com.app.jokes.form;

import com.app.model.form.Form;

public class JokeForm extends Form {

	private String title;
	private int page;
	private int total;
	private int count;
	private String content;
	
	
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
