package com.quadanix.bean;

/**
 * The answer of a message detail request; no caller reads its content.
 */
public class MessageDetail {
}
