/*
 * Two kinds of widget member: one peripheral or one group.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

public enum WidgetMemberType{
    PERIPHERAL,
    GROUP
}
