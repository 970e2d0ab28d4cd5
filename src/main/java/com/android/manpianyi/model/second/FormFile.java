/*
 * Describes one file part of a form upload: the field name, file name, content type and raw bytes.
 * All four are read through getters.
 */
package com.android.manpianyi.model.second;

/**
 * 上传的文件（表单的一部分）
 */
public class FormFile {

	private String formname;// 表单字段名
	private String filname;// 文件名
	private String contentType;// 内容类型
	/**
	 * getData returns this array itself, not a copy.
	 */
	private byte[] data;// 文件内容

	public String getFormname() {
		return formname;
	}

	public String getFilname() {
		return filname;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}
}
