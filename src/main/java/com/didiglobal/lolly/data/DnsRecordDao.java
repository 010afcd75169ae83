package com.didiglobal.lolly.data;

import java.util.List;

/** Access to the dns_record table; DnsRecordDao_Impl (Room) stays unbuilt, RoomDb implements it. */
public interface DnsRecordDao {
    void insertOrUpdate(DnsRecord entity);

    void delete(DnsRecord entity);

    List<DnsRecord> getAllRecord();

    /**
     * In RoomDb, null for a null host or when no row has it.
     */
    DnsRecord getRecordByHost(String host);
}
