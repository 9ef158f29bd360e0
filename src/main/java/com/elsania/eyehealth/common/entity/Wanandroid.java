package com.elsania.eyehealth.common.entity;

/**
 * Reply type of ApiService.testApi. No caller reads a field of it.
 */
public class Wanandroid {
}
