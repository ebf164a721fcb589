/*
 * Drives the static text screens and the chat screens as a logged-in user reaches them. Rows and
 * buttons are clicked, and the Intent Robolectric records as next started is passed to launch. The
 * tests then wait for lists filled from the backend. The chat test switches the server session to
 * the space owner through BaseSyncher to post a reply, then restores the user's token so reopened
 * screens load that user's side. ownerMobile and otpFor rebuild an owner's login from the owner's
 * user id.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dataobjects.AddSpace;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.BaseSyncher;
import com.seltara.ChatSyncher;
import com.seltara.SpaceSyncher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Static pages (FAQ, privacy, terms, cancellation policy) and chat.
 */
public class PagesAndChatTest extends AppHarness {

    static void clickRow(ListView list, int position) {
        // The row view is built fresh from the adapter rather than taken from the screen, so rows
        // that are not laid out can still be clicked; the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    ListView loadedList(final BaseActivity activity, int id) {
        final ListView list = activity.findViewById(id);
        // The wait ends only once at least one row is laid out, so callers can read children; it
        // suits only lists expected to have rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void faqFromSettingsExpandsAQuestionToItsAnswer() throws Exception {
        loginAs("+919876543210");
        SettingsActivity settings = launch(SettingsActivity.class, null);
        // Settings row 4 leads to the FAQ.
        clickRow((ListView) settings.findViewById(R.id.settings_list_view), 4);
        FaqActivity faq = launch(FaqActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView questions = loadedList(faq, R.id.faq_list);
        View row = questions.getChildAt(0);
        assertTrue(textOf(row).contains("How do I book a space?"));
        // Answers start hidden, and a click on the row shows its answer.
        assertEquals(View.GONE, row.findViewById(R.id.ans_text).getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ans_text).getVisibility());
    }

    @Test
    public void privacyTermsAndCancellationPagesShowTheirContents() throws Exception {
        loginAs("+919876543210");
        HomeActivityNew home = launch(HomeActivityNew.class, null);
        ListView menu = home.findViewById(R.id.left_menu_list);
        // Row 6 of Home's left menu opens the privacy policy.
        clickRow(menu, 6);
        PrivacyPolicyActivity privacy = launch(PrivacyPolicyActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(textOf(loadedList(privacy, R.id.terms_list)).contains("never sell them"));

        TermsConditions terms = launch(TermsConditions.class, null);
        assertTrue(textOf(loadedList(terms, R.id.terms_list)).contains("local advertising law"));

        // The space is stored in preferences before launch because the description screen is
        // started with no Intent of its own.
        MelbeNixPreferences.setSpaceDetails(new SpaceSyncher().getSpaceById(1));
        SpaceDescriptionActivity details = launch(SpaceDescriptionActivity.class, null);
        details.findViewById(R.id.canceletaion_policy).performClick();
        CancelationPolicyActivity policy = launch(CancelationPolicyActivity.class, shadowOf(details).getNextStartedActivity());
        assertTrue(textOf(loadedList(policy, R.id.cancel_list)).contains("refunded in full"));
    }

    void send(IntraChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.chat_message_edittext)).setText(message);
        chat.findViewById(R.id.chat_send_button).performClick();
    }

    @Test
    public void aMessageToASpaceOwnerAndTheReplyShowInTheConversation() throws Exception {
        String myToken = loginAs("+919876543210");
        AddSpace space = new SpaceSyncher().getSpaceById(1);
        MelbeNixPreferences.setSpaceDetails(space);
        SpaceDescriptionActivity details = launch(SpaceDescriptionActivity.class, null);
        details.findViewById(R.id.chat_layout).performClick();
        Intent toOwner = shadowOf(details).getNextStartedActivity();
        // The chat link carries the space owner's user id as the UserId extra; -1 here would mean
        // the extra is missing.
        assertEquals(space.getUserId(), toOwner.getIntExtra("UserId", -1));

        final IntraChatActivity chat = launch(IntraChatActivity.class, toOwner);
        send(chat, "Is it free in May?");
        waitFor(() -> textOf(chat.findViewById(R.id.chat_list)).contains("Is it free in May?"));

        // The owner answers from their own session.
        BaseSyncher.setAccessToken(new com.seltara.LoginSyncher().loginWithMobileNum(ownerMobile(space), otpFor(ownerMobile(space)), "+91").getReferenceID());
        // Under the owner's session, the first conversation's user id is the asker, the one the
        // reply is posted to.
        int me = new ChatSyncher().getConversations().get(0).getUserId();
        assertTrue(new ChatSyncher().postMessage(me, "Yes, all of May.").isSuccess());
        BaseSyncher.setAccessToken(myToken);

        // Reopening with the same Intent reloads the conversation, which must now hold both the
        // question and the reply.
        final IntraChatActivity reopened = launch(IntraChatActivity.class, toOwner);
        waitFor(() -> textOf(reopened.findViewById(R.id.chat_list)).contains("Yes, all of May."));
        assertTrue(textOf(reopened.findViewById(R.id.chat_list)).contains("Is it free in May?"));

        final ChatsActivity chats = launch(ChatsActivity.class, null);
        ListView conversations = loadedList(chats, R.id.chats_list);
        assertTrue(textOf(conversations).contains("Yes, all of May."));
        clickRow(conversations, 0);
        Intent again = shadowOf(chats).getNextStartedActivity();
        assertEquals(IntraChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(space.getUserId(), again.getIntExtra("UserId", -1));
    }

    String ownerMobile(AddSpace space) {
        // Seed owners' mobiles end in their user id as two digits: id 1 gives the suffix 01 and id
        // 10 gives 10, while ids above 99 would lengthen the number.
        return "+9198000000" + String.format("%02d", space.getUserId());
    }

    String otpFor(String mobile) {
        // The OTP is requested first so that lastOtp reads the code just issued for this number.
        new com.seltara.LoginSyncher().getOtp(mobile);
        return lastOtp();
    }

    @Test
    public void chatWithUsFromTheFaqReachesSupport() throws Exception {
        loginAs("+919876543210");
        FaqActivity faq = launch(FaqActivity.class, null);
        faq.findViewById(R.id.chat_us).performClick();
        final IntraChatActivity support = launch(SupportChatActivity.class, shadowOf(faq).getNextStartedActivity());
        // An empty message is refused with a snackbar before the real one is sent.
        send(support, "");
        waitForSnackbar(support, "Enter message");
        send(support, "I need help with a booking.");
        waitFor(() -> textOf(support.findViewById(R.id.chat_list)).contains("I need help with a booking."));
        // The support conversation is stored under user id 0.
        assertEquals(0, new ChatSyncher().getConversations().get(0).getUserId());
    }
}
