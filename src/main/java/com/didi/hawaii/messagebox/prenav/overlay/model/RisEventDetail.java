/*
 * Defines a Wire protobuf message for a sudden-event detail with four required fields (id, type,
 * title, brief) and two repeated string lists for tags and pictures. Instances come from the
 * public constructor or from the nested Builder. The Builder's setters chain, and its build()
 * checks the required fields before calling the private constructor. List fields pass through
 * Wire's list helpers on the way in. Equality, hashing and toString cover all six fields.
 */
package com.didi.hawaii.messagebox.prenav.overlay.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 突发事件内容详情
 */
public final class RisEventDetail extends Message {

	public static final String DEFAULT_RISE_BRIEF = "";
	public static final String DEFAULT_RISE_TITLE = "";
	public static final Long DEFAULT_RISE_ID = 0L;
	public static final Integer DEFAULT_RISE_TYPE = 0;
	public static final List<String> DEFAULT_RISE_TAG = Collections.emptyList();
	public static final List<String> DEFAULT_RISE_PIC_URL = Collections.emptyList();

	/**
	 * 事件id
	 */
	@ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
	public final Long rise_id;

	/**
	 * 事件类型
	 */
	@ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
	public final Integer rise_type;

	/**
	 * 事件标题
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String rise_title;

	/**
	 * 事件描述
	 */
	@ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String rise_brief;

	/**
	 * 事件标签
	 */
	@ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> rise_tag;

	/**
	 * 事件图片
	 */
	@ProtoField(tag = 6, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> rise_pic_url;

	/**
	 * The two list arguments go through immutableCopyOf rather than being stored as given, while
	 * the four scalars are assigned directly.
	 */
	public RisEventDetail(Long rise_id, Integer rise_type, String rise_title, String rise_brief, List<String> rise_tag, List<String> rise_pic_url) {
		this.rise_id = rise_id;
		this.rise_type = rise_type;
		this.rise_title = rise_title;
		this.rise_brief = rise_brief;
		this.rise_tag = immutableCopyOf(rise_tag);
		this.rise_pic_url = immutableCopyOf(rise_pic_url);
	}

	/**
	 * Reached only from build(), after the required fields are checked; setBuilder passes the
	 * builder to the Message base class.
	 */
	private RisEventDetail(Builder builder) {
		this(builder.rise_id, builder.rise_type, builder.rise_title, builder.rise_brief, builder.rise_tag, builder.rise_pic_url);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof RisEventDetail)) return false;
		RisEventDetail other = (RisEventDetail) o;
		return equals(rise_id, other.rise_id)
				&& equals(rise_type, other.rise_type)
				&& equals(rise_title, other.rise_title)
				&& equals(rise_brief, other.rise_brief)
				&& equals(rise_tag, other.rise_tag)
				&& equals(rise_pic_url, other.rise_pic_url);
	}

	@Override
	public int hashCode() {
		// Caches the result in the inherited hashCode field, with 0 meaning not computed. Null
		// scalars add 0 but null lists add 1. If every field were null, the steps would give 0, 0,
		// 0, 0, then 0*37+1 = 1, then 1*37+1 = 38.
		int result = hashCode;
		if (result == 0) {
			result = rise_id != null ? rise_id.hashCode() : 0;
			result = result * 37 + (rise_type != null ? rise_type.hashCode() : 0);
			result = result * 37 + (rise_title != null ? rise_title.hashCode() : 0);
			result = result * 37 + (rise_brief != null ? rise_brief.hashCode() : 0);
			result = result * 37 + (rise_tag != null ? rise_tag.hashCode() : 1);
			result = result * 37 + (rise_pic_url != null ? rise_pic_url.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}


	@Override
	public String
	toString() {
		return "RisEventDetail{"
				+ "rise_id=" + rise_id + ", "
				+ "rise_type=" + rise_type + ", "
				+ "rise_title='" + rise_title + "', "
				+ "rise_brief='" + rise_brief + "', "
				+ "rise_tag=" + rise_tag + ", "
				+ "rise_pic_url=" + rise_pic_url + ""
				+ '}';
	}

	public static final class Builder extends Message.Builder<RisEventDetail> {

		public Long rise_id;
		public Integer rise_type;
		public String rise_title;
		public String rise_brief;
		public List<String> rise_tag;
		public List<String> rise_pic_url;

		public Builder() {
		}

		/**
		 * Seeds the builder from an existing message for editing; lists go through copyOf while
		 * scalars are assigned directly, and a null message leaves every field null.
		 */
		public Builder(RisEventDetail message) {
			super(message);
			if (message == null) return;
			this.rise_id = message.rise_id;
			this.rise_type = message.rise_type;
			this.rise_title = message.rise_title;
			this.rise_brief = message.rise_brief;
			this.rise_tag = copyOf(message.rise_tag);
			this.rise_pic_url = copyOf(message.rise_pic_url);
		}


		/**
		 * 事件id
		 */
		public Builder rise_id(Long rise_id) {
			this.rise_id = rise_id;
			return this;
		}

		/**
		 * 事件类型
		 */
		public Builder rise_type(Integer rise_type) {
			this.rise_type = rise_type;
			return this;
		}

		/**
		 * 事件标题
		 */
		public Builder rise_title(String rise_title) {
			this.rise_title = rise_title;
			return this;
		}

		/**
		 * 事件描述
		 */
		public Builder rise_brief(String rise_brief) {
			this.rise_brief = rise_brief;
			return this;
		}

		/**
		 * 事件标签
		 */
		public Builder rise_tag(List<String> rise_tag) {
			// A list containing a null element is rejected by checkForNulls at the moment it is
			// set, not later in build().
			this.rise_tag = checkForNulls(rise_tag);
			return this;
		}

		/**
		 * 事件图片
		 */
		public Builder rise_pic_url(List<String> rise_pic_url) {
			// Same null-element check as rise_tag; the repeated fields are not required, so
			// build() succeeds without them.
			this.rise_pic_url = checkForNulls(rise_pic_url);
			return this;
		}

		@Override
		public RisEventDetail build() {
			// Fails if rise_id, rise_type, rise_title or rise_brief is still null; the two lists
			// may be left unset.
			checkRequiredFields();
			return new RisEventDetail(this);
		}
	}
}
