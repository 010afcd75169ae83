/*
 * Shows a bottom sheet that lists the user's vehicles as plate-number buttons next to a
 * restriction toggle, and writes the user's choices back through CarDataCenter when the sheet
 * closes. showCarInfoBottomCard registers this card as a CarDataCenter observer and builds the
 * sheet; the builder's content hook calls initViews, and addCarInfoItems and initToggle then read
 * the views it stored. Item clicks and toggle clicks change only view selection and
 * mCurrentSelectedItem. On dismiss, checkStateThenUpdate compares that selection with the stored
 * state and pushes any change, then the card drops its references and unregisters. While the sheet
 * is open, update() rebuilds the rows when CarDataCenter sends a message of type 3.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoRequest;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.driving.sdk.widget.MBottomSheet;
import com.didi.nav.driving.sdk.widget.MBottomSheetBaseBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * func: select car plate number & auto restrict mode
 */
public class CarInfoBottomCard implements Observer {
    private LinearLayout firstLine;
    private LinearLayout secondLine;
    private ImageView mToggle;
    private MBottomSheet mBottomSheet;
    private Context mContext;
    // plate number item views
    private List<TextView> carItems = new ArrayList<>();
    /**
     * Button whose VehicleInfo has isDefault set; it stays null when no listed vehicle is the
     * default.
     */
    private View mDefaultItem;
    /**
     * Button the user tapped, or the default button when the toggle was already open as the rows
     * were filled; checkStateThenUpdate treats it as the final choice.
     */
    private View mCurrentSelectedItem;
    // 最外层的view
    private View parent;

    /**
     * Called from the builder's onCreateContentView; a null parent leaves all view fields as they
     * were.
     */
    private void initViews(View parent) {
        if (parent == null) {
            return;
        }
        this.parent = parent;
        firstLine = parent.findViewById(R.id.first_line);
        secondLine = parent.findViewById(R.id.second_line);
        mToggle = parent.findViewById(R.id.im_toggle);
    }

    public static CarInfoBottomCard newInstance() {
        return new CarInfoBottomCard();
    }

    public void showCarInfoBottomCard(Context context) {
        if (context == null) {
            return;
        }
        // The card registers before the sheet is built, so any vehicle-list change sent while it
        // is open reaches update().
        CarDataCenter dataCenter = CarDataCenter.getInstance();
        dataCenter.addObserver(this);
        mContext = context;
        UserCarInfoBottomCardBuilder builder = new UserCarInfoBottomCardBuilder(mContext);
        builder.setAddOkBtn(true)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs first because it still needs mContext; after it, the card clears
                        // its items and references and unregisters, so later CarDataCenter
                        // messages no longer touch the dismissed views.
                        CarInfoBottomCard.this.checkStateThenUpdate(mContext.getApplicationContext());
                        carItems.clear();
                        mContext = null;
                        mBottomSheet = null;
                        CarDataCenter.getInstance().deleteObserver(CarInfoBottomCard.this);
                    }
                });
        mBottomSheet = builder.build();
        // add items
        addCarInfoItems(dataCenter.getVehicleInfos());
        initToggle(mContext.getApplicationContext());
        mBottomSheet.show();
    }

    /**
     * 关闭时 刷新是否选中
     */
    private void checkStateThenUpdate(Context context) {
        // A null toggle means the content view was never created, so there is no state to compare.
        if (mToggle == null) {
            return;
        }
        boolean toggleState = mToggle.isSelected();
        boolean localToggleState =
                CarDataCenter.getInstance().isToggleOpen(context.getApplicationContext());
        View currentselecteditem = mCurrentSelectedItem;
        // 车辆被重新选中 <-> 默认车辆没有被删除 并且默认车辆不是当前选中的车辆
        boolean reSelectVehicle = currentselecteditem != null
                && currentselecteditem != mDefaultItem;
        // 更新限行开关
        if (toggleState != localToggleState) {
            CarDataCenter.getInstance().setToggleState(context, toggleState);
        }
        // The picked vehicle is sent if there is one, otherwise the default; when neither exists,
        // only the toggle state is saved.
        if (toggleState != localToggleState || reSelectVehicle) {
            VehicleInfo autoCarInfo = null;
            if (reSelectVehicle) {
                autoCarInfo = (VehicleInfo) mCurrentSelectedItem.getTag();
            } else {
                if (mDefaultItem != null) {
                    autoCarInfo = (VehicleInfo) mDefaultItem.getTag();
                }
            }
            if (autoCarInfo != null) {
                // update auto drive switch local cache & restrict state changed by auto drive switch state
                CarDataCenter.getInstance().refreshSelectedState(toggleState, autoCarInfo);
            }
        }
        // Only a picked vehicle with the toggle left on becomes the new default: a copy with
        // isDefault true is built and sent as an update request keyed by its plate.
        if (reSelectVehicle && toggleState) {
            // the reselected vehicle becomes the default one
            VehicleInfo reSelectedVehicle = (VehicleInfo) mCurrentSelectedItem.getTag();
            if (reSelectedVehicle != null) {
                VehicleInfo reDefaultInfo = ParamHelper.createVehicleInfo(reSelectedVehicle.plateNo,
                        true, reSelectedVehicle.fuelType);
                // update service
                UpdateVehicleInfoRequest request = ParamHelper.getUpdateRequest(context,
                        ParamHelper.createUpdateInfos(3, reSelectedVehicle.plateNo,
                                reDefaultInfo));
                CarDataCenter.getInstance().updateVehicleInfo(context, request);
            }
        }
    }

    /**
     * Buttons are laid out by index: 0 to 2 go in the first row, 3 and 4 in the second, and index
     * 5 and above get no button. Example: 4 vehicles give 3 buttons on the first row and 1 on the
     * second.
     */
    private void addCarInfoItems(List<VehicleInfo> vehicleInfos) {
        if (vehicleInfos != null && !vehicleInfos.isEmpty()) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            VehicleInfo info = null;
            for (int i = 0; i < vehicleInfos.size(); i++) {
                TextView item = null;
                info = vehicleInfos.get(i);
                if (i < 3) {
                    firstLine.setVisibility(View.VISIBLE);
                    item = (TextView) inflater.inflate(R.layout.selfdriving_bottom_card_carinfo_item,
                            firstLine, false);
                    firstLine.addView(item);
                } else if (i < 5) {
                    secondLine.setVisibility(View.VISIBLE);
                    item = (TextView) inflater.inflate(R.layout.selfdriving_bottom_card_carinfo_item,
                            secondLine, false);
                    secondLine.addView(item);
                }
                if (item != null) {
                    item.setOnClickListener(carItemBtnClickListener);
                    // create items
                    if (!TextUtils.isEmpty(info.plateNo)) {
                        // Inserts a space after the first character, so "X123" is shown as "X
                        // 123".
                        String plateNoFormat = info.plateNo.substring(0, 1) + " " + info.plateNo.substring(1);
                        item.setText(plateNoFormat);
                    }
                    item.setTag(info);
                    // The default button is highlighted only while the stored toggle is open;
                    // otherwise it is only remembered as mDefaultItem.
                    if (info.isDefault) {
                        mDefaultItem = item;
                        if (CarDataCenter.getInstance().isToggleOpen(context)) {
                            mCurrentSelectedItem = item;
                            mCurrentSelectedItem.setSelected(true);
                        }
                    }
                    carItems.add(item);
                }
            }
            View editBtn;
            // With fewer than 3 vehicles the edit button fits on the first row and the second row
            // is hidden. With 3 or more it goes on the second row, so exactly 3 vehicles put it
            // alone on that row.
            if (vehicleInfos.size() < 3) {
                editBtn = inflater.inflate(R.layout.selfdriving_bottom_card_edit_btn, firstLine, false);
                firstLine.addView(editBtn);
                secondLine.setVisibility(View.GONE);
            } else {
                editBtn = inflater.inflate(R.layout.selfdriving_bottom_card_edit_btn, secondLine, false);
                secondLine.setVisibility(View.VISIBLE);
                secondLine.addView(editBtn);
            }
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCarManagerActivity.startCarInfoListPage(mContext);
                }
            });
        } else {
            // list as null or length 0
            addEditWhenDataEmpty();
        }
    }

    /**
     * Used when the list is null or empty: the edit button alone is shown on the first row.
     */
    private void addEditWhenDataEmpty() {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View editBtn = inflater.inflate(R.layout.selfdriving_bottom_card_edit_btn, firstLine, false);
        firstLine.addView(editBtn);
        firstLine.setVisibility(View.VISIBLE);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCarManagerActivity.startCarInfoListPage(mContext);
            }
        });
        firstLine.requestLayout();
        secondLine.setVisibility(View.GONE);
    }

    /**
     * Selection works like radio buttons: all buttons are cleared, the tapped one is selected, and
     * picking a vehicle also switches the toggle on.
     */
    private View.OnClickListener carItemBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (carItems != null && !carItems.isEmpty()) {
                for (TextView item : carItems) {
                    if (item != null) {
                        item.setSelected(false);
                    }
                }
            }
            view.setSelected(true);
            if (mToggle != null) {
                mCurrentSelectedItem = view;
                mToggle.setSelected(true);
            }
        }
    };

    /**
     * The toggle starts from the stored state; a click flips it and applies the same state to the
     * picked button, or to the default button if none was picked.
     */
    private void initToggle(Context context) {
        boolean toggleState = CarDataCenter.getInstance().isToggleOpen(context);
        mToggle.setSelected(toggleState);
        mToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newState = !v.isSelected();
                v.setSelected(newState);
                if (mCurrentSelectedItem != null) {
                    mCurrentSelectedItem.setSelected(newState);
                } else if (mDefaultItem != null) {
                    mDefaultItem.setSelected(newState);
                }
            }
        });

    }

    @Override
    public void update(Observable o, Object arg) {
        // Type 3 with both rows present clears the rows and the selection and refills them from
        // the message; a null vehicle list closes the sheet instead.
        if (o instanceof CarDataCenter && arg instanceof CarDataCenter.CarInfoMessage) {
            CarDataCenter.CarInfoMessage message = (CarDataCenter.CarInfoMessage) arg;
            if (message.msgType == 3 && secondLine != null && firstLine != null) {
                firstLine.removeAllViews();
                secondLine.removeAllViews();
                mDefaultItem = null;
                mCurrentSelectedItem = null;
                if (message.allVehicleInfos != null) {
                    addCarInfoItems(message.allVehicleInfos);
                    firstLine.requestLayout();
                } else {
                    if (mBottomSheet != null) {
                        mBottomSheet.dismiss();
                    }
                }
            }
        }
    }


    /**
     * Inflates the sheet content without attaching it to the root view and stores its rows and
     * toggle through initViews.
     */
    private class UserCarInfoBottomCardBuilder extends MBottomSheetBaseBuilder<UserCarInfoBottomCardBuilder> {
        UserCarInfoBottomCardBuilder(Context context) {
            super(context);
        }

        @Override
        protected View onCreateContentView(
                MBottomSheet dialog, Context context) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.selfdriving_car_info_bottom_card_content, dialog.getRootView(), false);
            initViews(contentView);
            return contentView;
        }
    }
}
