/*
 * Holds one file to upload: its bytes, the form field name and file name written into its part
 * header, and that part's Content-Type. All four are set only in the constructor.
 */
package org.belvevex.sdk.utils;

/**
 * 上传的文件：文件名、内容、表单字段名和内容类型
 */
public class FormFile {
	private String fileName;
	private byte[] data;
	private String formName;
	private String contentType;

	public FormFile(String fileName, byte[] data, String formName, String contentType) {
		this.fileName = fileName;
		this.data = data;
		this.formName = formName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}
