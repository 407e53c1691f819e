package com.velrobex.smarthome.ui.ViewController.Setting;

/**
 * The invite screen as opened from the member list (add new member): the same form as the one the
 * empty family page opens; back returns to the account screen's family page either way.
 */
public class Setting_Account_User_Management_List_Invite extends Setting_Account_User_Management_Invite {
}
