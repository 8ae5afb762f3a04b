/*
 * Holds one message record as public fields; the read and status flags are ints, and the creation
 * time is an unparsed String.
 */
package com.example.renovation.entity.myMessage;

/**
 * 用户消息实体类
 */

public class MyMessageEntity {
   public int App_MessageQueueID;
   public int App_MessageQueueORuserID;
   public int MessageType;
   public int Messagtableid;
   public String MessageTitle;
   public String MessageContent;
   public int MessageisRead;
   public int MessageisStatus;
   public String MessageCreateTime;

}
