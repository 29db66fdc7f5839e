/*
 * Wraps the answer to taking a red packet as bean, then ResultBean, then DataBean. The DataBean
 * holds a reason code, whether the packet can be taken, and the RedPacket itself. Each getter
 * returns its field as stored, with no null checks.
 */
package com.fb.bean;

import com.fb.bean.redpacket.RedPacket;
import java.io.Serializable;

/**
 * Answer to taking a red packet.
 */
public class RedPacketBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public void setData(DataBean data) {
			this.data = data;
		}

		public static class DataBean implements Serializable {
			private int reason;
			/**
			 * A missing value reads as false.
			 */
			private boolean isCanGetRedPacket;
			private RedPacket redPacket;

			public int getReason() {
				return reason;
			}

			public boolean isIsCanGetRedPacket() {
				return isCanGetRedPacket;
			}

			public RedPacket getRedPacket() {
				return redPacket;
			}
		}
	}
}
