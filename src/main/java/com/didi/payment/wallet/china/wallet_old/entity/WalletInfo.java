/*
 * Holds the Gson-mapped wallet page: a title, a list of item groups and an ad. getUrlFromPostion
 * maps a flat index across all groups to an item's url. buildItemInfo flattens the groups into one
 * list with a spacer row before each group.
 */
package com.didi.payment.wallet.china.wallet_old.entity;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletInfo implements Serializable{

	@SerializedName("title")
	public String title;

	@SerializedName("allEntries")
	public ArrayList<ArrayList<WalletItemInfo>> infos;

	@SerializedName("ad")
	public WalletAdInfo adInfo;

	@Override
	public String toString() {
		return "WalletInfo{" +
				"infos=" + infos +
				'}';
	}

	/**
	 * Example: with group sizes [2,1], position 2 passes the first group (count 2), then count 3
	 * gives inSecond = 2 - 2 = 0, the first item of the second group. A null infos, a negative
	 * index or an index past the end gives "". Spacer rows from buildItemInfo are not counted
	 * here.
	 */
	public String getUrlFromPostion(int position){
		if (infos == null){
			return "";
		}
		int count = 0;
		for (int i = 0; i < infos.size(); i++) {
			count += infos.get(i).size();
			if (position <count){
				int inSecond = position - (count - infos.get(i).size());
				if (inSecond < infos.get(i).size() && inSecond >= 0){
					return infos.get(i).get(inSecond).url;
				}else {
					return "";
				}
			}
		}

		return "";
	}

	/**
	 * Returns null for null or empty infos. Every group, even an empty one, gets a TYPE_EMPTY row
	 * before it. Items get a divider, except that the group's last row has it turned off. Null
	 * items are kept in the list.
	 */
	public ArrayList<WalletItemInfo> buildItemInfo(){
		if(CollectionUtil.isEmpty(infos)){
			return null;
		}
		ArrayList<WalletItemInfo> _info = new ArrayList<>();
		for (ArrayList<WalletItemInfo> info:infos) {

			WalletItemInfo sectionInfo = new WalletItemInfo();
			sectionInfo.setDataType(WalletItemInfo.TYPE_EMPTY);
			_info.add(sectionInfo);

			if (!CollectionUtil.isEmpty(info)) {
				for (WalletItemInfo walletItemInfo : info) {
					if (walletItemInfo != null) {
						walletItemInfo.setShowDivider(true);
					}
					_info.add(walletItemInfo);
				}
				WalletItemInfo last = _info.get(CollectionUtil.size(_info) - 1);
				if (last != null) {
					last.setShowDivider(false);
				}
			}
		}

		return _info;
	}
}
