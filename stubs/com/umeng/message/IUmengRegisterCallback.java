package com.umeng.message;

/**
 * Stand-in for Umeng push (the served com.umeng.umsdk:push 6.0.1 does not load on a JVM: its classes fail
 * bytecode verification, and it needs Umeng's push service): the result callback of register.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
