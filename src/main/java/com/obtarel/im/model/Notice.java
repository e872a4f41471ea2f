/*
 * Holds one notice record as fourteen String fields: ids for the notice, user, home library and
 * event, display text such as title, avatar and username, flags, two identifiers and an event_json
 * string. Each accessor reads or writes only its own field without checks. Every value is
 * therefore null until set and keeps whatever text the caller gives.
 */
package com.obtarel.im.model;

public class Notice {

	private String id;
	private String user_id;
	private String home_library_id;
	private String title;
	/**
	 * is_check and is_del are flags kept as text rather than booleans, so any test must compare
	 * strings. status follows the same rule.
	 */
	private String is_check;
	private String is_del;
	private String avatar;
	private String username;
	private String family_leader;
	private String status;
	private String event_id;
	/**
	 * jiguang_no and ysx_no have the same names in YixiangjianStatus, so values move between the
	 * two classes without renaming.
	 */
	private String jiguang_no;
	private String ysx_no;
	/**
	 * event_json is held as an opaque string that nothing here parses, so callers decode it
	 * themselves.
	 */
	private String event_json;

	public String getEvent_json() {
		return event_json;
	}

	public void setEvent_json(String event_json) {
		this.event_json = event_json;
	}

	public String getJiguang_no() {
		return jiguang_no;
	}

	public void setJiguang_no(String jiguang_no) {
		this.jiguang_no = jiguang_no;
	}

	public String getYsx_no() {
		return ysx_no;
	}

	public void setYsx_no(String ysx_no) {
		this.ysx_no = ysx_no;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getHome_library_id() {
		return home_library_id;
	}

	public void setHome_library_id(String home_library_id) {
		this.home_library_id = home_library_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setFamily_leader(String family_leader) {
		this.family_leader = family_leader;
	}

	public String getFamily_leader() {
		return family_leader;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}



}
