package com.rentenor.core.support.mail;

/**
* 功能：发送邮件
*/
public interface IMailService {
	
	/**
	 * 发送文本邮件
	 * @param to
	 * @param subject
	 * @param content
	 * @param sender
	 */
	public void sendTextMail(String to, String subject, String content, String sender);
	
	/**
	 * 发送带附件的邮件
	 * @param to
	 * @param subject
	 * @param content
	 * @param sender
	 * @param attachFileName
	 * @param attachNewName
	 */
	public void sendRichMail(String to, String subject, String content, String sender, String attachFileName, String attachNewName);
}
