package com.velrobex.smarthomesdk.transmission.mqtt;

/**
 * enum representing the outcome of a subscribe or publish action on an Mqtt connection
 */

public enum ActionStatus {

       /**
        * ActionListener sets only the FAILED and SUCCEED values.
        */
       NONE, SUBSCRIBE, SUBSCRIBE_FAILED, SUBSCRIBE_SUCCEED, PUBLISH, PUBLISH_FAILED, PUBLISH_SUCCEED

}
