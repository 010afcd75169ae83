/*
 * Stand-in for the login SDK's contract of the page that recommends a third-party channel.
 */
package com.didi.unifylogin.view.ability;

public interface IRecommendThirdView extends ILoginHomeView {

    void setButtonTxt(String buttonTxt);

    void setThirdChannel(String thirdChannel);
}
