package com.rentenor.extend.plugin.dbf;

/**
 * <p>File：DBFBase.java</p>
 * <p>Title:DBFBase 抽象类 </p>
 */
public abstract class DBFBase {
	/**
	 * "8859_1" is Java's name for ISO-8859-1, which maps every byte to exactly one char.
	 */
	protected String characterSetName = "8859_1";
	/**
	 * 0x1A is the dBase end-of-file marker that follows the last record.
	 */
	protected final int END_OF_DATA = 0x1A;

	/**
	 * 获取字符集名称
	 * @return
	 */
	public String getCharactersetName() {
		return characterSetName;
	}

	/**
	 * 设置字符集名称
	 * @param characterSetName
	 */
	public void setCharactersetName(String characterSetName) {
		this.characterSetName = characterSetName;
	}
}
