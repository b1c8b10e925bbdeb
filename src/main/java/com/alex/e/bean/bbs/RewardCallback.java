/*
 * Pairs a post with the reward data returned alongside it.
 */
package com.alex.e.bean.bbs;

public class RewardCallback {
    public PostsList post;
    public Reward reward;
}
