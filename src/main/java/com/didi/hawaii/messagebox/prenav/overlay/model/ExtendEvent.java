/*
 * Defines a Wire protobuf message for an extension event with a required integer type and an
 * optional title and content. It is built either directly through the public constructor or
 * through the nested Builder, whose build step enforces the required field. Equality, hashing and
 * text output all cover the same three fields.
 */
package com.didi.hawaii.messagebox.prenav.overlay.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 挂件扩展
 */
public final class ExtendEvent extends Message {

	public static final String DEFAULT_CONTENT = "";
	public static final String DEFAULT_TITLE = "";
	public static final Integer DEFAULT_TYPE = 0;

	/**
	 * 挂件类型
	 */
	@ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
	public final Integer type;

	/**
	 * 挂件标题
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String title;

	/**
	 * 挂件内容
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String content;

	public ExtendEvent(Integer type, String title, String content) {
		this.type = type;
		this.title = title;
		this.content = content;
	}

	/**
	 * Reached only from build(); setBuilder hands the builder to the Message base class once the
	 * fields are set.
	 */
	private ExtendEvent(Builder builder) {
		this(builder.type, builder.title, builder.content);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ExtendEvent)) return false;
		ExtendEvent other = (ExtendEvent) o;
		return equals(type, other.type)
				&& equals(title, other.title)
				&& equals(content, other.content);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed. With
		// type 1 and both strings null, it gives 1*37 = 37, then 37*37 = 1369.
		int result = hashCode;
		if (result == 0) {
			result = type != null ? type.hashCode() : 0;
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (content != null ? content.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}


	@Override
	public String
	toString() {
		return "ExtendEvent{"
				+ "type=" + type + ", "
				+ "title='" + title + "', "
				+ "content='" + content + "'"
				+ '}';
	}

	public static final class Builder extends Message.Builder<ExtendEvent> {

		public Integer type;
		public String title;
		public String content;

		public Builder() {
		}

		/**
		 * Seeds the builder from an existing message so some fields can be changed before
		 * rebuilding; a null message leaves all three fields null.
		 */
		public Builder(ExtendEvent message) {
			super(message);
			if (message == null) return;
			this.type = message.type;
			this.title = message.title;
			this.content = message.content;
		}


		/**
		 * 挂件类型
		 */
		public Builder type(Integer type) {
			this.type = type;
			return this;
		}

		/**
		 * 挂件标题
		 */
		public Builder title(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 挂件内容
		 */
		public Builder content(String content) {
			this.content = content;
			return this;
		}

		@Override
		public ExtendEvent build() {
			// Throws when the required type is still null, so a builder with only title and
			// content set cannot produce a message.
			checkRequiredFields();
			return new ExtendEvent(this);
		}
	}
}
