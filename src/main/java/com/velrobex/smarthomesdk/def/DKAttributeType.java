package com.velrobex.smarthomesdk.def;

/**
 * Extended attribute type, e.g. generic, alarm system, IP cam or TaiSEIA.
 */
public interface DKAttributeType {
}
