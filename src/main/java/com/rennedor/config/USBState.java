package com.rennedor.config;

/**
 * USB映射状态
 */
public class USBState {
}
