// Stand-in for the game platform SDK's signed-in user.
package com.ssjj.fnsdk.core.entity;

public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
