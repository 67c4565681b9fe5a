/*
 * Read-only holder for one reported message: the constructor sets its id, code, detail and
 * reported text once, and the getters return them. There are no setters, so the values never
 * change after construction.
 */
package com.telvatix.mb.ws.messagereporting;

public class MessageReported {
	
	private String messageId;

	private String messageCode;
	
	private String messageDetail;
	
	private String messageReported;
	
	public MessageReported(String messageId, String messageCode, String messageDetail,
			String messageReported) {
		super();
		this.messageId = messageId;
		this.messageCode = messageCode;
		this.messageDetail = messageDetail;
		this.messageReported = messageReported;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public String getMessageReported() {
		return messageReported;
	}
	
}
