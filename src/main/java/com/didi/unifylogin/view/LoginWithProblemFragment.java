/*
 * Shows a login-help screen with a fixed list of four common problem texts and up to three
 * tappable entries, each handing off to the presenter. The fragment creates
 * LoginWithProblemPresenter with itself as the view, caches its views in initView, fills and trims
 * them in updateView, and wires taps in initListener. Which entries stay visible depends on two
 * LoginPreferredConfig switches: the real-name entrance and the phone-retrieve option.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.LoginWithProblemPresenter;
import com.didi.unifylogin.presenter.ability.ILoginWithProblemPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.ILoginWithProblemView;
import com.didi.unifylogin.view.adpter.LoginProblemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginWithProblemFragment extends AbsLoginBaseFragment<ILoginWithProblemPresenter> implements ILoginWithProblemView {

    /**
     * These views are filled in initView, and updateView and initListener dereference them, so
     * initView must run before either of them.
     */
    private RelativeLayout mNoCodeLayout;
    private RelativeLayout mNoUseLayout;
    private RelativeLayout mCommonProblemLayout;
    private RecyclerView mProblemList;
    private View mDividerView;
    private View mProblemPhoneView;

    @Override
    protected ILoginWithProblemPresenter bindPresenter() {
        return  new LoginWithProblemPresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.login_unify_fragment_login_with_problem, viewGroup, false);
        mNoCodeLayout = view.findViewById(R.id.login_problem_no_code);
        mNoUseLayout = view.findViewById(R.id.login_problem_no_use);
        mCommonProblemLayout = view.findViewById(R.id.login_problem_common);
        mProblemList = view.findViewById(R.id.login_unify_problem_list);
        mDividerView = view.findViewById(R.id.login_unify_problem_divider);
        mProblemPhoneView = view.findViewById(R.id.login_problem_phone_layout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first display, so a scene set by another page does
        // not remain once the user comes back here.
        messenger.setScene(LoginScene.SCENE_LOGIN);
    }

    @Override
    protected void updateView() {
        super.updateView();
        setTitleBarCenterMsg(getString(R.string.login_unify_login_problem_title));
        setTitleBarCenterVisible(true);
        // The four texts are fixed and appear in this order; the adapter gets the list as built.
        List<String> problems = new ArrayList<>();
        problems.add(getString(R.string.login_unify_problem_common_phone_error));
        problems.add(getString(R.string.login_unify_problem_common_exist_risk));
        problems.add(getString(R.string.login_unify_problem_common_net_error));
        problems.add(getString(R.string.login_unify_problem_common_no_code));
        mProblemList.setLayoutManager(new LinearLayoutManager(context));
        mProblemList.setAdapter(new LoginProblemListAdapter(problems));
        // Freezing the layout stops scrolling and layout passes, so the list acts as static text
        // inside the page.
        mProblemList.setLayoutFrozen(true);
        if (!LoginPreferredConfig.isShowRealNameEntrance()){
            // 仅当设置不展示人工核验入口时，无法打开身证明按钮
            mNoCodeLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the divider keeps its space while not being drawn.
            mDividerView.setVisibility(View.INVISIBLE);
        }
        if (LoginPreferredConfig.isCloseRetrieve()){
            // 仅当关闭找回手机号时时，隐藏无法使用按钮
            mNoUseLayout.setVisibility(View.GONE);
            mDividerView.setVisibility(View.INVISIBLE);
        }
        // Both conditions must hold; for example, if the entrance is shown but retrieval is
        // closed, only the no-use row goes and the wrapper stays.
        if (!LoginPreferredConfig.isShowRealNameEntrance() && LoginPreferredConfig.isCloseRetrieve()){
            // 两个入口都不存在则隐藏整个Layout
            mProblemPhoneView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // Each row only forwards the tap; the presenter from bindPresenter decides where to
        // navigate.
        mNoCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoCertificationPage();
            }
        });
        mNoUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoRetrievePhone();
            }
        });
        mCommonProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoProblemWeb();
            }
        });
    }

    @Override
    public LoginState getNowState() {
        // Tells the shared login flow that this screen is the login-problem state.
        return LoginState.STATE_LOGIN_PROBLEM;
    }
}
