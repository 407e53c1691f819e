/*
 * Callback that WidgetManager queues on DKThreadPool when its member list changes.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

public interface WidgetListener {

    void onWidgetMemberChange();
}
