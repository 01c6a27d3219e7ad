/*
 * Tests the news and events screens against the stub API that AppTest makes the JVM's HTTP proxy.
 * setLang is called before a screen starts, because it picks the language of the content the
 * screen asks for. cards and waitUntil keep running the main looper until the answers arrive and
 * the views show them. Clicks are checked through the intents they start, and a detail screen is
 * then started from the captured intent.
 */
package hu.brilador.helysegkalauz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** News and events lists, an article and an event, all from the API. */
public class NewsAndEventsTest extends AppTest {

    @Test
    public void newsCardsOpenTheirArticle() throws Exception {
        // Language 1 gives English content, as the titles show.
        setLang(1);
        // cards waits until the list is visible and lays it out, so its children exist to be read.
        List<View> cards = cards(start(NewsListActivity.class, null), R.id.newslist);
        assertEquals(Arrays.asList("Main square renewed", "New bus timetable"), titles(cards));
        assertEquals("2026-11-28", text(cards.get(1), R.id.date));

        cards.get(1).performClick();
        Intent intent = nextStarted();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // A card passes its article's id as "contentid"; the second card carries 102.
        assertEquals(102, intent.getIntExtra("contentid", 0));
    }

    @Test
    public void articleShowsEntryInChosenLanguageSharesItAndReportsUnknownIds() throws Exception {
        setLang(1);
        ArticleActivity article = start(ArticleActivity.class, new Intent().putExtra("contentid", 101));
        // The content view shows only after the answer arrives; the loading view is hidden by
        // then.
        waitUntil(() -> shown(article, R.id.content));
        View root = article.getWindow().getDecorView();
        assertEquals("Main square renewed", text(root, R.id.maindetailtitle));
        assertEquals("The renovation of the main square is complete.", text(root, R.id.maindetailtext));
        assertEquals("Published: 2026-11-20", text(root, R.id.date));
        assertFalse(shown(article, R.id.loading));

        article.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser; the ACTION_SEND intent inside it is the EXTRA_INTENT
        // extra.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://cityguide.example/en/news/101", share.getStringExtra(Intent.EXTRA_TEXT));

        // An id missing from the stub data leads to the error view with a reload button, and the
        // content stays hidden.
        ArticleActivity unknown = start(ArticleActivity.class, new Intent().putExtra("contentid", 999));
        waitUntil(() -> shown(unknown, R.id.error));
        assertFalse(shown(unknown, R.id.content));
        assertEquals("Reload", text(unknown.getWindow().getDecorView(), R.id.networkerrorbutton));
    }

    @Test
    public void eventsListOpensEventThatGoesToCalendar() throws Exception {
        // Language 0 gives Hungarian content.
        setLang(0);
        EventsListActivity events = start(EventsListActivity.class, null);
        List<View> cards = cards(events, R.id.eventslist);
        assertEquals(Arrays.asList("Adventi vásár", "Újévi koncert"), titles(cards));
        // The list card shows date and time in separate fields, while the detail screen joins them
        // with a space.
        assertEquals("2027.01.01", text(cards.get(1), R.id.eventdate));
        assertEquals("18:00", text(cards.get(1), R.id.eventtime));

        cards.get(1).performClick();
        Intent intent = nextStarted();
        assertEquals(202, intent.getIntExtra("contentid", 0));
        EventActivity event = start(EventActivity.class, intent);
        waitUntil(() -> shown(event, R.id.content));
        assertEquals("Újévi koncert", text(event.getWindow().getDecorView(), R.id.maindetailtitle));
        assertEquals("2027.01.01 18:00", text(event.getWindow().getDecorView(), R.id.datetimetext));

        event.findViewById(R.id.addtocalendar).performClick();
        Intent calendar = nextStarted();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        // The begin time goes to the calendar in milliseconds, derived from the event's date and
        // time.
        assertEquals(1798822800000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Újévi koncert", calendar.getStringExtra(CalendarContract.Events.TITLE));
        event.findViewById(R.id.share).performClick();
        assertEquals("http://cityguide.example/programok/202",
                ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // An event whose start is not set yet goes to the calendar with its title alone.
        setLang(1);
        // Language 1 is set first, so this event's title is expected in English.
        EventActivity unset = start(EventActivity.class, new Intent().putExtra("contentid", 203));
        waitUntil(() -> shown(unset, R.id.content));
        unset.findViewById(R.id.addtocalendar).performClick();
        calendar = nextStarted();
        assertEquals("Town festival", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The begin time extra is left out entirely, not set to zero.
        assertFalse(calendar.hasExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME));
    }
}
