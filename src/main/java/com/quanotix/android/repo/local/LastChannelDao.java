/*
 * Declares listing, existence checks, insertion and deletion by id for stored Channel records.
 */
package com.quanotix.android.repo.local;

import app.guide.channel.Channel;

import java.util.List;

public interface LastChannelDao {

    List<Channel> getAll();

    boolean existsById(String id);

    void insert(Channel channel);

    void deleteById(String id);
}
