/*
 * Describes the request for a robot's praise list. The constructor sends command 22 and the
 * product id to IMBaseRequest, and packs the robot, session and order ids into a nested Body that
 * Gson writes under the "body" key.
 */
package com.didi.beatles.im.plugin.robot.net.request;

import com.didi.beatles.im.api.entity.IMBaseRequest;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取点赞列表
 * */
public class IMRobotPraiseListRequest extends IMBaseRequest {

    public static class Body implements Serializable{

        @SerializedName("robot_id")
        public String robotId;
        @SerializedName("sid")
        public long sessionId;
        @SerializedName("oid")
        public String orderId;

        public Body(String robotId, long sessionId, String orderId){
            this.robotId = robotId;
            this.sessionId = sessionId;
            this.orderId = orderId;
        }
    }

    @SerializedName("body")
    public Body body;

    public IMRobotPraiseListRequest(int productId, String robotId,
                                    long sessionId, String orderId) {
        // 22: robot praise list command
        super(22, productId);
        // Body is built here, so body is non-null once the constructor returns. The ids are stored
        // as given, null included.
        body = new Body(robotId, sessionId, orderId);
    }
}
