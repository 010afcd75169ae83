/*
 * Builds a new AddressParam field by field from an existing one, so a caller can change the copy's
 * fields without touching the source. A null source gives a fresh default AddressParam rather than
 * null.
 */
package com.didi.address.util;

import com.sdk.poibase.AddressParam;

public class ParamsUtil {
    /**
     * The copy is made by plain assignment, so any object-valued field, such as the callbacks,
     * currentAddress or extendParams, refers to the same instance in both the source and the copy;
     * changing that object's contents shows through both.
     */
    public static AddressParam clone(AddressParam param) {
        AddressParam addressParam = new AddressParam();
        // With a null source every field keeps the default set by AddressParam's constructor.
        if (param != null) {
            addressParam.city_id = param.city_id;
            addressParam.departure_time = param.departure_time;
            addressParam.query = param.query;
            addressParam.order_type = param.order_type;
            addressParam.productid = param.productid;
            addressParam.accKey = param.accKey;
            addressParam.mapType = param.mapType;
            addressParam.coordinate_type = param.coordinate_type;
            addressParam.requester_type = param.requester_type;
            addressParam.currentAddress = param.currentAddress;
            addressParam.targetAddress = param.targetAddress;
            addressParam.addressType = param.addressType;
            addressParam.lang = param.lang;
            addressParam.searchHint = param.searchHint;
            addressParam.passengerType = param.passengerType;
            addressParam.callerId = param.callerId;
            addressParam.extendParams = param.extendParams;
            addressParam.searchTextCallback = param.searchTextCallback;
            addressParam.managerCallback = param.managerCallback;
            addressParam.searchCallback = param.searchCallback;
            addressParam.searchFilter = param.searchFilter;
            addressParam.getUserInfoCallback = param.getUserInfoCallback;
            addressParam.searchOperationStatusCallback = param.searchOperationStatusCallback;
            addressParam.resultCallback = param.resultCallback;
            addressParam.entrance = param.entrance;
            addressParam.openAddressKey = param.openAddressKey;
            addressParam.needDistance = param.needDistance;
            addressParam.isShowLocation = param.isShowLocation;
            addressParam.isShowCollection = param.isShowCollection;
            addressParam.cityLimit = param.cityLimit;
            addressParam.isClosePage = param.isClosePage;
            addressParam.requestCode = param.requestCode;
            addressParam.isNeedToolBar = param.isNeedToolBar;
            addressParam.requestSearchType = param.requestSearchType;
            addressParam.startIndex = param.startIndex;
            addressParam.openWay = param.openWay;
            addressParam.currentPageId = param.currentPageId;
            addressParam.lastPageId = param.lastPageId;
            addressParam.searchType = param.searchType;
            // Only the fields assigned above are carried over; any other AddressParam field stays
            // at its default in the copy, so a new field must be added here to survive cloning.
            addressParam.callFrom = param.callFrom;
        }
        return addressParam;
    }
}
