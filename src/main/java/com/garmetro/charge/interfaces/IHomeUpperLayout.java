package com.garmetro.charge.interfaces;

import com.garmetro.charge.model.ListResourceBean;
import com.garmetro.charge.model.SortTypeBean;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.model.StationResponseBean;

import java.util.List;

/**
 * What HomeUpperPresenter shows on the home page: the station list, its loading state and the
 * filter and sort rows (shown only to a logged-in user).
 */
public interface IHomeUpperLayout {

    /** A null response shows the list's empty/error state. */
    void setStationListData(StationResponseBean stationResponseBean, ListResourceBean.ResourcesDTO resourcesDTO);

    void showLoading();

    /**
     * Shows or hides the filter and sort rows, which are shown only to a logged-in user.
     */
    void hideLoading();

    void setTopFilterVisible(boolean visible);

    void setBigFilterLabels(List<StationFilterBean.FilterLabelDTO> bigFilterLabels);

    void setSmallFilterLabels(List<StationFilterBean.FilterLabelDTO> smallFilterLabels);

    void setPopFilterLabels(List<StationFilterBean.FilterComponentDTO> popFilterLabels);

    void setSortLabels(List<SortTypeBean.SortTypesDTO> sortTypes);
}
