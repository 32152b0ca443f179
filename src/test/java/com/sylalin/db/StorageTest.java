package com.sylalin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.dao.MessageDao;
import com.ixnefen.app.utanim.model.InstantMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import utan.renyuxian.StartHost;

/**
 * Local storage of the jobs: the IM's message store of the signed-in user, read the way the chat
 * screen reads it (latest page, history before a message, own unsent messages, search).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StorageTest.ImApp.class)
public class StorageTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private static final String USER_ID = "1000";

    /** The SDK's Application base, so the store and the IM preferences have their context. */
    public static class ImApp extends App {
        @Override
        public void exitApp() {
        }
    }

    @Before
    public void signIn() {
        UtanIM.getInstance().getPreferences().put("USER_ID", USER_ID).commit();
    }

    @Test
    public void imStorePagesAConversation() {
        for (int i = 1; i <= 5; i++) {
            MessageDao.insertOrUpdate(instantMessage(i, 100 + i, 11, 1000 + i));
        }
        MessageDao.insertOrUpdate(instantMessage(9, 109, 12, 1009));
        InstantMessage failed = instantMessage(-1, 0, 11, 1010);
        failed.setMessageDirection(InstantMessage.MessageDirection.SEND.getValue());
        failed.setSentStatus(InstantMessage.SentStatus.FAILED.getValue());
        MessageDao.insertOrUpdate(failed);
        InstantMessage edited = instantMessage(5, 105, 11, 1005);
        edited.setContent("edited");
        MessageDao.insertOrUpdate(edited);

        assertEquals(ids(4, 5, -1), idsOf(MessageDao.findLatestMessages(InstantMessage.ConversationType.GROUP, 11, 3)));
        assertEquals("edited", MessageDao.findMessageById(5).getContent());
        assertEquals(ids(2, 3), idsOf(MessageDao.findHistoryMessages(InstantMessage.ConversationType.GROUP, 11, -1, 104, 2)));
        assertEquals(ids(-1), idsOf(MessageDao.findMyMessages(105, 11)));
        assertEquals(ids(5), idsOf(MessageDao.searchByKey(InstantMessage.ConversationType.NONE, 11, 0, -1, "dit")));
        assertTrue(MessageDao.findLatestMessages(InstantMessage.ConversationType.PRIVATE, 11, 10).isEmpty());

        MessageDao.delete(5);
        MessageDao.deleteBySession(12);
        assertNull(MessageDao.findMessageById(5));
        assertTrue(MessageDao.findLatestMessages(InstantMessage.ConversationType.NONE, 12, 10).isEmpty());
        assertEquals(5, MessageDao.findLatestMessages(InstantMessage.ConversationType.NONE, 11, 10).size());
    }

    @Test
    public void imStoreIsPerUser() {
        MessageDao.insertOrUpdate(instantMessage(1, 101, 11, 1001));
        UtanIM.getInstance().getPreferences().put("USER_ID", "2000").commit();
        assertNull(MessageDao.findMessageById(1));
        UtanIM.getInstance().getPreferences().put("USER_ID", USER_ID).commit();
        assertEquals("message 1", MessageDao.findMessageById(1).getContent());
    }

    private static InstantMessage instantMessage(long id, long dbid, int classId, int createTime) {
        InstantMessage im = new InstantMessage();
        im.setId(id);
        im.setDbid(dbid);
        im.setTo(classId);
        im.setFrom(7);
        im.setMsgCategory(InstantMessage.ConversationType.GROUP.getValue());
        im.setMessageDirection(InstantMessage.MessageDirection.RECEIVE.getValue());
        im.setSentStatus(InstantMessage.SentStatus.SENT.getValue());
        im.setContent("message " + id);
        im.setCreateTime(createTime);
        return im;
    }

    private static List<Long> ids(long... ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<Long> idsOf(List<InstantMessage> messages) {
        List<Long> list = new ArrayList<>();
        for (InstantMessage im : messages) {
            list.add(im.getId());
        }
        return list;
    }
}
