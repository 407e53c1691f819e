package com.velrobex.smarthomesdk.utils.preference;

/**
 * A stored value taken apart by Serializer: the cipher text and the type it converts back to.
 */
final class DataInfo {
    static final char TYPE_OBJECT = '0';
    static final char TYPE_LIST = '1';
    static final char TYPE_MAP = '2';
    static final char TYPE_SET = '3';

    final char dataType;
    final String cipherText;
    final Class<?> keyClazz;
    final Class<?> valueClazz;

    DataInfo(char dataType, String cipherText, Class<?> keyClazz, Class<?> valueClazz) {
        this.dataType = dataType;
        this.cipherText = cipherText;
        this.keyClazz = keyClazz;
        this.valueClazz = valueClazz;
    }
}
