/*
 * Drives a screen that either adds a vehicle or edits an existing one, with the mode and plate
 * read in onCreate from the arguments that the two factory methods write. onCreateView looks up
 * the views, wires the listeners and fills the form. In modify mode the form comes from the stored
 * record that matches the plate. In add mode a province is looked up from the located city on a
 * background thread. The plate is the province character in one text view followed by the rest,
 * typed on an in-page key board, and the fuel type comes from a wheel picker. Each finish or
 * delete action builds an update request through ParamHelper and hands it to the shared
 * CarDataCenter. That singleton reports back through update, which this fragment observes between
 * onAttach and onDetach, to show a toast or close the page.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.carmgr.model.UpdateInfo;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoRequest;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.carmgr.util.KeyboardUtil;
import com.didi.nav.driving.sdk.carmgr.util.PateNumCheckUtil;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.driving.sdk.widget.MDialogBuilder;
import com.didi.nav.driving.sdk.widget.MWheelPicker;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 用户车辆信息编辑Fragment
 * <p>
 * 有添加车辆信息和编辑车辆信息两种情况
 */
public class UserCarInfoEditFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        Observer {

    /**
     * Set in onAttach only when the host context implements the listener interface. It stays null
     * otherwise, and then the back button does nothing.
     */
    private UserCarEditPageListener mListener;

    /**
     * These are the values stored under EDIT_TYPE_PARAM_NAME. onCreate reads the stored value
     * back, and initViewWithEditType compares it with these two to lay out the page.
     */
    public static final int EDIT_TYPE_ADD = 1;
    public static final int EDIT_TYPE_MODIFY = 2;
    // 编辑类型传参时的参数名,编辑类型(添加车辆信息1,还是修改车辆信息2)
    public static final String EDIT_TYPE_PARAM_NAME = "EDIT_TYPE_PARAM_NAME";
    // 待编辑的车辆车牌号传参时的参数名
    public static final String EDIT_MODIFY_ID_PARAM_NAME = "EDIT_MODIFY_ID_PARAM_NAME";

    // 默认编辑类型为添加车辆信息
    private int mCurrentEditType = EDIT_TYPE_ADD;

    // 需要编辑的车辆车牌号
    private String mCurrentVehiclePlateNum;

    // 车辆信息数据服务
    private CarDataCenter mCarDataCenter;

    // 车牌归属地文本
    private TextView mProvinceName;

    // 车牌号输入框
    private EditText mCarNumberEditText;

    /**
     * Holds the fuel type text picked on the wheel. When a request is built, the text is turned
     * into an int with VehicleInfo.str2IntType. It must be non-empty for the finish button to be
     * enabled.
     */
    private TextView mCarEngineTypeEditText;

    // 完成按钮
    private TextView mEditFinishBtn;

    // 编辑界面标题
    private TextView mEditPageTittle;

    // 删除按钮，仅在编辑界面显示
    private TextView mDeleteBtn;

    // 自定义键盘的容器
    private CoordinatorLayout mInnerKeyboardContainer;

    // 返回按钮
    private ImageView mBackBtn;

    // 自定义键盘
    private KeyBoard mInnerKeyboard;

    // 选择车辆燃料类型的滚轮选择器
    private WheelPickerCard mWheelPickerCard;

    // 选择车牌归属地的键盘
    private KeyboardCard mKeyboardCard;

    // 选择车牌归属地按钮
    private View mSelectProvinceBtn;

    /**
     * The stored record whose plateNo equals the plate passed in modify mode. It is null in add
     * mode or when no record matches. The finish button takes the modify path when this is
     * non-null and the add path otherwise, so a modify-mode plate with no matching record is
     * submitted as an add.
     */
    private VehicleInfo mCurrentVehicleInfo;


    /**
     * Add mode carries no plate argument, so mCurrentVehiclePlateNum stays null and the form
     * starts empty apart from the looked-up province.
     */
    public static UserCarInfoEditFragment newAddCarInfoInstance() {
        UserCarInfoEditFragment fragment = new UserCarInfoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EDIT_TYPE_PARAM_NAME, EDIT_TYPE_ADD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The id must be the full plate with the province character first, because showCurrentEditItem
     * splits it at index 1 and findCurrentInfo matches it against plateNo.
     */
    public static UserCarInfoEditFragment newModifyCarInfoInstance(String id) {
        UserCarInfoEditFragment fragment = new UserCarInfoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EDIT_TYPE_PARAM_NAME, EDIT_TYPE_MODIFY);
        bundle.putString(EDIT_MODIFY_ID_PARAM_NAME, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no arguments the mode keeps its add default. If arguments exist but lack the key,
     * getInt returns 0, which matches neither constant, so initViewWithEditType sets no title and
     * skips both mode branches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentEditType = getArguments().getInt(EDIT_TYPE_PARAM_NAME);
            if (mCurrentEditType == EDIT_TYPE_MODIFY) {
                mCurrentVehiclePlateNum = getArguments().getString(EDIT_MODIFY_ID_PARAM_NAME);
            }
        }
    }

    /**
     * Registering here, before any view or request exists, means every result of a request sent
     * from this page reaches update. The same singleton is cached in mCarDataCenter for the
     * handlers.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CarDataCenter.getInstance().addObserver(this);
        mCarDataCenter = CarDataCenter.getInstance();
        if(context instanceof UserCarEditPageListener) {
            mListener = (UserCarEditPageListener)context;
        }
    }

    /**
     * Unregistering stops the singleton from holding this fragment or calling update on it after
     * it has left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        CarDataCenter.getInstance().deleteObserver(this);
    }

    /**
     * Every view is looked up before initListeners and initViewWithEditType run, since both
     * dereference these fields. The root also gets this click listener, so onClick sees clicks on
     * it by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selfdriving_user_car_info_edit_fragment_layout,
                container, false);
        view.setOnClickListener(this);
        mInnerKeyboardContainer = view.findViewById(R.id.keyboard_coordinator);
        mBackBtn = view.findViewById(R.id.user_car_edit_back);
        mProvinceName = view.findViewById(R.id.tv_car_number_province_name);
        mEditFinishBtn = view.findViewById(R.id.car_edit_finished);
        mEditPageTittle = view.findViewById(R.id.user_car_edit_tittle);
        mDeleteBtn = view.findViewById(R.id.user_car_edit_delete_btn);
        mCarNumberEditText = view.findViewById(R.id.car_number_edit);
        mSelectProvinceBtn = view.findViewById(R.id.select_province_btn);
        mCarEngineTypeEditText = view.findViewById(R.id.car_engine_type_edit);
        initListeners();
        initViewWithEditType();
        return view;
    }

    /**
     * The plate field gets a touch listener rather than a click listener, so onTouch can suppress
     * the system soft input on the first ACTION_DOWN. The text watcher re-checks the finish button
     * after every change, including programmatic ones from showCurrentEditItem and
     * numberKeyboardListener.
     */
    private void initListeners() {
        mBackBtn.setOnClickListener(this);
        mSelectProvinceBtn.setOnClickListener(this);
        mCarEngineTypeEditText.setOnClickListener(this);
        mCarNumberEditText.setOnTouchListener(this);
        mEditFinishBtn.setOnClickListener(this);
        mCarNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFinishBtnState();
            }
        });
    }

    /**
     * 根据当前的编辑类型（添加or修改）来初始化界面
     */
    private void initViewWithEditType() {
        // Modify mode shows and wires the delete button and fills the form from the stored record.
        // Add mode hides delete and starts the province lookup. The final check sets the first
        // enabled state of the finish button from whatever text was prefilled.
        if (mCurrentEditType == EDIT_TYPE_MODIFY) {
            if (mEditPageTittle != null) {
                mEditPageTittle.setText("编辑车辆信息");
            }
            if (mDeleteBtn != null) {
                mDeleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setOnClickListener(this);
            }
            showCurrentEditItem(mCurrentVehiclePlateNum);
        } else if (mCurrentEditType == EDIT_TYPE_ADD) {
            if (mEditPageTittle != null) {
                mEditPageTittle.setText("添加车辆信息");
            }
            if (mDeleteBtn != null) {
                mDeleteBtn.setVisibility(View.GONE);
            }
            getProvinceNameByCityIdSync();
        }
        checkFinishBtnState();
    }

    /**
     * The empty check guards substring(0, 1), which would throw on an empty string. For example, a
     * 7-character plate puts its first character in the province view and the remaining 6 in the
     * number field. Setting the number text also fires the text watcher.
     */
    private void showCurrentEditItem(String currentVehiclePlateNum) {
        if (TextUtils.isEmpty(currentVehiclePlateNum)) {
            return;
        }
        String provinceNameText = currentVehiclePlateNum.substring(0, 1);
        mProvinceName.setText(provinceNameText);
        String carNumberText = currentVehiclePlateNum.substring(1);
        mCarNumberEditText.setText(carNumberText);
        mCurrentVehicleInfo = findCurrentInfo(currentVehiclePlateNum);
        if (mCurrentVehicleInfo != null) {
            mCarEngineTypeEditText.setText(mCurrentVehicleInfo.getFuelTypeString());
        }
    }

    /**
     * Scans the whole list without breaking, so if two records share a plate the last one wins. A
     * null list or no match returns null.
     */
    private VehicleInfo findCurrentInfo(String currentVehiclePlateNum) {
        VehicleInfo result = null;
        List<VehicleInfo> vehicleInfos = mCarDataCenter.getVehicleInfos();
        if (vehicleInfos != null) {
            for (VehicleInfo vehicleInfo : vehicleInfos) {
                if (vehicleInfo.plateNo.equals(currentVehiclePlateNum)) {
                    result = vehicleInfo;
                }
            }
        }
        return result;
    }

    /**
     * Clicks are dispatched by view id. For the finish button, the add or modify path is chosen by
     * whether a stored record was found, not by mCurrentEditType. The edit_parent id closes the
     * in-page key board when that area is clicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.user_car_edit_back) {
            handleBackBtnClicked();
        } else if(id == R.id.select_province_btn) {
            handleSelectProvinceBtnClicked();
        } else if(id == R.id.car_engine_type_edit) {
            handleCarEngineTypeBtnClicked();
        } else if(id == R.id.user_car_edit_delete_btn) {
            handleEditDeleteBtnClicked();
        } else if(id == R.id.car_edit_finished) {
            if(mCurrentVehicleInfo != null) {
                handleEditModifyBtnClicked();
            } else {
                handleEditAddBtnClicked();
            }

        } else if(id == R.id.edit_parent){
            checkAndHideKeyboard();
        }
    }

    /**
     * The request is built only when the dialog's OK button is pressed, so cancelling sends
     * nothing.
     */
    private void handleEditDeleteBtnClicked() {
        MDialogBuilder dialogBuilder = new MDialogBuilder(getActivity());
        dialogBuilder.setCancelText("取消")
                .setOkText("删除")
                .setOkButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // 触发删除请求
                        String vehicleNumber = getNumber();
                        // Inside the dialog, the action code passed is 2. The target plate is the
                        // stored record's plateNo when one exists and otherwise the plate composed
                        // from the form, while the vehicle info carries the form's current plate
                        // and fuel type.
                        int fuelType = VehicleInfo.str2IntType(mCarEngineTypeEditText.getText().toString());
                        boolean isDefault = false;
                        if (mCurrentVehicleInfo != null) {
                            isDefault = mCurrentVehicleInfo.isDefault;
                            vehicleNumber = mCurrentVehicleInfo.plateNo;
                        }
                        List<UpdateInfo> updateInfos = ParamHelper.createUpdateInfos(2, vehicleNumber,
                                ParamHelper.createVehicleInfo(getNumber(), isDefault, fuelType));
                        UpdateVehicleInfoRequest request = ParamHelper.getUpdateRequest(getActivity(), updateInfos);
                        mCarDataCenter.updateVehicleInfo(getContext(), request);
                    }
                });
        dialogBuilder.build().show();
    }

    /**
     * The composed plate is validated before anything else, and an illegal plate stops here with a
     * warning toast.
     */
    private void handleEditAddBtnClicked() {
        if (!PateNumCheckUtil.isLegalNum(getNumber())) {
            SelfDrivingProvider.getToastProvider().showShortWarningToast("请输入正确的车牌号");
            return;
        }
        // 先看看是不是第一次添加
        boolean isFirstAdd = mCarDataCenter.isFirstAdd();
        // isFirstAdd is read before the request is sent. It both switches the toggle state on and
        // is passed where the other paths pass the record's isDefault flag.
        if (isFirstAdd) {
            // 如果是首次添加的话需要更新状态
            CarDataCenter.getInstance().setToggleState(getContext(), true);
        }
        // 触发添加请求
        int fuelType = VehicleInfo.str2IntType(mCarEngineTypeEditText.getText().toString());
        // The add path passes action code 1, with the form's plate as both target and new value.
        VehicleInfo info = ParamHelper.createVehicleInfo(getNumber(), isFirstAdd, fuelType);
        List<UpdateInfo> updateInfos = ParamHelper.createUpdateInfos(1, getNumber(), info);
        UpdateVehicleInfoRequest updateVehicleInfoRequest = ParamHelper.getUpdateRequest(getActivity(), updateInfos);
        mCarDataCenter.updateVehicleInfo(getContext(), updateVehicleInfoRequest);
    }

    /**
     * The record keeps its isDefault flag. The target is the original stored plateNo while the new
     * values use the edited plate, so a changed plate is sent against the old key. The modify path
     * passes action code 3.
     */
    private void handleEditModifyBtnClicked() {
        // 触发编辑请求
        if (!PateNumCheckUtil.isLegalNum(getNumber())) {
            SelfDrivingProvider.getToastProvider().showShortWarningToast("请输入正确的车牌号");
            return;
        }
        String vehicleNumber = getNumber();
        int fuelType = VehicleInfo.str2IntType(mCarEngineTypeEditText.getText().toString());
        boolean isDefault = false;
        if (mCurrentVehicleInfo != null) {
            isDefault = mCurrentVehicleInfo.isDefault;
            vehicleNumber = mCurrentVehicleInfo.plateNo;
        }
        List<UpdateInfo> updateInfos = ParamHelper.createUpdateInfos(3, vehicleNumber,
                ParamHelper.createVehicleInfo(getNumber(), isDefault, fuelType));
        UpdateVehicleInfoRequest request = ParamHelper.getUpdateRequest(getActivity(), updateInfos);
        mCarDataCenter.updateVehicleInfo(getContext(), request);
    }

    /**
     * The province view text is followed directly by the number field text, so an empty province
     * yields only the typed part.
     */
    private String getNumber() {
        return mProvinceName.getText().toString() + mCarNumberEditText.getText().toString();
    }

    /**
     * The in-page key board is hidden first so it and the wheel are not open together. The picker
     * is created once and reused, and its listener writes the chosen item and re-checks the finish
     * button.
     */
    private void handleCarEngineTypeBtnClicked() {
        checkAndHideKeyboard();
        if (mWheelPickerCard == null) {
            mWheelPickerCard = new WheelPickerCard(getActivity(),
                    VehicleInfo.getFuelTypes());
            mWheelPickerCard.setOnWheelChangeListener(new MWheelPicker.OnWheelChangeListener<String>() {
                @Override
                public void onWheelSelected(String item, int position) {
                    mCarEngineTypeEditText.setText(item);
                    checkFinishBtnState();
                }
            });
        }
        String s = mCarEngineTypeEditText.getText().toString();
        // An empty field is set to the first fuel type and the wheel opens at index 0, so the
        // field is non-empty after opening. Otherwise the text is mapped back to its index, and a
        // negative index, meaning the text is not in the list, leaves the wheel closed.
        if (TextUtils.isEmpty(s)) {
            mCarEngineTypeEditText.setText((CharSequence) VehicleInfo.getFuelTypes().get(0));
            mWheelPickerCard.showSelectVehicleCard(0);
            checkFinishBtnState();
        } else {
            int index = VehicleInfo.str2Index(s);
            if (index >= 0) {
                mWheelPickerCard.showSelectVehicleCard(index);
            }
        }
    }


    /**
     * The province card is created lazily on the first click and then reused. Both branches show
     * it the same way with provinceKeyboardListener.
     */
    private void handleSelectProvinceBtnClicked() {
        checkAndHideKeyboard();
        if (mKeyboardCard == null) {
            mKeyboardCard = new KeyboardCard(getActivity());
            mKeyboardCard.showKeyboardView(false, provinceKeyboardListener);
        } else {
            mKeyboardCard.showKeyboardView(false, provinceKeyboardListener);
        }
    }

    /**
     * Closing the page is left to the host activity through the listener.
     */
    private void handleBackBtnClicked() {
        if(mListener != null) {
            mListener.onBackBtnClicked();
        }
    }



    /**
     * The host activity implements this interface, and onAttach casts its context to it.
     */
    interface UserCarEditPageListener {
        void onBackBtnClicked();
    }

    /**
     * 检查完成按钮是否可以点击
     */
    private void checkFinishBtnState() {
        // The button is enabled only when both the typed part of the plate (province excluded) and
        // the fuel type are non-empty. Plate validity is checked later, when the button is
        // clicked.
        String number = mCarNumberEditText.getText().toString();
        String carEngineType = mCarEngineTypeEditText.getText().toString();
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(carEngineType)) {
            if (mEditFinishBtn != null) {
                mEditFinishBtn.setEnabled(false);
            }
        } else {
            if (mEditFinishBtn != null) {
                mEditFinishBtn.setEnabled(true);
            }
        }
    }

    /**
     * Keys are applied at the cursor. For example, with "12" and the cursor at 2, key '3' gives
     * "123", and a delete key at cursor 2 removes index 1 to leave "1". Delete at cursor 0 does
     * nothing.
     */
    private KeyboardCard.OnKeyListener numberKeyboardListener = new KeyboardCard.OnKeyListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mCarNumberEditText != null) {
                Editable editable = mCarNumberEditText.getText();
                int start = mCarNumberEditText.getSelectionStart();
                if (primaryCode == -3) { // delete
                    if (editable != null && editable.length() > 0) {
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }
    };

    /**
     * A single key press replaces the whole province text with that key's character and closes the
     * card, so no further step is needed to confirm.
     */
    private KeyboardCard.OnKeyListener provinceKeyboardListener = new KeyboardCard.OnKeyListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            String charStrFromKey = Character.toString((char) primaryCode);
            if (!TextUtils.isEmpty(charStrFromKey) && mProvinceName != null) {
                mProvinceName.setText(charStrFromKey);
                if (mKeyboardCard != null) {
                    mKeyboardCard.hideKeyboardView();
                }
            }
        }
    };

    /**
     * 车牌号点击之后要求弹出键盘以方便输入获取车牌号
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the plate field acts. It moves the cursor to the end of the text so
        // new keys append, shows the cursor, and creates the key board once with a title, an OK
        // button that closes it and no cancel button.
        if (v.getId() == R.id.car_number_edit) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mCarNumberEditText != null) {
                    String text = mCarNumberEditText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        mCarNumberEditText.setSelection(text.length());
                    }
                }
                if (mCarNumberEditText != null) {
                    mCarNumberEditText.setCursorVisible(true);
                }
                if (mInnerKeyboard == null) {
                    mInnerKeyboard = new KeyBoard(getContext(), mInnerKeyboardContainer);
                    mInnerKeyboard.setTittle("请输入车牌号码");
                    mInnerKeyboard.setShowOkBtn(true);
                    mInnerKeyboard.setShowCancelBtn(false);
                    mInnerKeyboard.setOkBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkAndHideKeyboard();
                        }
                    });
                }
                // The system soft input is hidden so only the in-page key board is shown.
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus.
                KeyboardUtil.hideSoftInputMethod(getActivity(), mCarNumberEditText);
                mInnerKeyboard.show(numberKeyboardListener);
            }
        }
        return false;
    }

    /**
     * This acts only when the key board exists and is showing. It hides the cursor, reversing what
     * onTouch turned on.
     */
    private void checkAndHideKeyboard() {
        if (mInnerKeyboard != null && mInnerKeyboard.isKeyBoardShowing()) {
            if (mCarNumberEditText != null) {
                mCarNumberEditText.setCursorVisible(false);
            }
            mInnerKeyboard.dismiss();
        }
    }

    /**
     * Only CarDataCenter messages are handled. Types 1 and 2 show the message tip, and type 3
     * closes the page. A null allVehicleInfos finishes the whole activity, and otherwise the back
     * stack is popped when possible. Any other type is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof CarDataCenter && data instanceof CarDataCenter.CarInfoMessage) {
            CarDataCenter.CarInfoMessage msg = (CarDataCenter.CarInfoMessage) data;
            if (msg.msgType == 1) {
                showToast(msg.msgTips);
            } else if (msg.msgType == 2) {
                showToast(msg.msgTips);
            } else if (msg.msgType == 3) {
                if (msg.allVehicleInfos == null) {
                    finishCurrentActivity();
                } else {
                    popBackStackOrFinish();
                }
            }
        }

    }

    /**
     * With more than one fragment in the manager, for example a list page under this one, the
     * stack is popped. With only this fragment the activity is finished. With no activity nothing
     * happens.
     */
    private void popBackStackOrFinish() {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (fragmentManager != null) {
            if (fragmentManager.getFragments().size() > 1) {
                fragmentManager.popBackStack();
            } else {
                activity.finish();
            }
        }
    }

    private void finishCurrentActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Empty tips and a fragment that is no longer attached to an activity show nothing.
     */
    private void showToast(String msgTips) {
        if (TextUtils.isEmpty(msgTips)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        SelfDrivingProvider.getToastProvider().showShortWarningToast(msgTips);
    }
    /**
     * The province lookup runs on a new thread to keep it off the main thread, and the result is
     * posted back with runOnUiThread because views may only be touched there. The null checks on
     * context and activity cover the fragment leaving its activity while the thread runs, and an
     * empty result leaves the default province text unchanged.
     */
    private void getProvinceNameByCityIdSync() {
        new Thread(){
            @Override
            public void run() {
                Context context = getContext();
                String cityId = String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId());
                if(context == null) {
                    return;
                }
                String provinceNameByCityId = CarDataCenter.getInstance().getProvinceNameByCityId(context, cityId);
                if(TextUtils.isEmpty(provinceNameByCityId)) {
                    return;
                }
                Activity activity = getActivity();
                if(activity != null) {
                    activity.runOnUiThread(() -> {
                        if(mProvinceName != null) {
                            mProvinceName.setText(provinceNameByCityId);
                        }
                    });
                }
            }
        }.start();
    }
}
