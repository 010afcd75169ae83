package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * 识别算法初始化器
 */
public interface IPreGuideInit {

    /**
     * 初始化识别算法
     */
    void init(GuideResult guideResult);

    /**
     * 跳转到人脸识别界面
     */
    void toBioassayAct(DFBaseAct act, GuideResult result);

}
