/*
 * Cursor adapter for the genre list. It copies each row's name into a reused char buffer and
 * supplies fast-scroll sections from a KeyedAlphabetIndexer over the name column. Whenever
 * changeCursor swaps in a new cursor, nameColumn and the indexer are updated, and the activity's
 * genreCursor field is kept equal to the adapter's cursor. Filtering asks the activity for a fresh
 * genre cursor for each new filter text.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class GenreListAdapter extends SimpleCursorAdapter implements SectionIndexer
{

    /**
     * Scratch buffer shared by every bindView call; it is cleared and refilled per row so no new
     * builder is made each time.
     */
    private final StringBuilder mBuilder;
    private GenreQueryHandler queryHandler;
    /**
     * lastFilter and filterActive let a repeated filter reuse the current cursor instead of
     * querying again.
     */
    private String lastFilter;
    private boolean filterActive;
    private AlphabetIndexer indexer;
    GenresBrowserActivity activity;
    boolean fastScroll;
    boolean showAll;
    int nameColumn;
    private final String unknownName;

    GenreListAdapter(Context context, GenresBrowserActivity genresbrowseractivity, int layout, Cursor cursor, String from[], int to[], boolean fastScroll, boolean showAll)
    {
        super(context, layout, cursor, from, to);
        mBuilder = new StringBuilder();
        activity = null;
        lastFilter = null;
        filterActive = false;
        activity = genresbrowseractivity;
        updateIndexer(cursor);
        this.fastScroll = fastScroll;
        this.showAll = showAll;
        unknownName = context.getString(R.string.unknown_genre_name);
        queryHandler = new GenreQueryHandler(this, context.getContentResolver());
    }

    private void updateIndexer(Cursor cursor)
    {
        // A null cursor leaves nameColumn and the indexer unchanged.
        if(cursor == null) 
        {
            return;
        }
        nameColumn = cursor.getColumnIndexOrThrow("name");
        // An existing indexer is pointed at the new cursor. The first non-null cursor creates the
        // indexer with the alphabet from resources.
        if(indexer != null)
        {
            indexer.setCursor(cursor);
            return;
        }   
        else
        {
            indexer = new KeyedAlphabetIndexer(cursor, nameColumn, activity.getString(R.string.fast_scroll_alphabet));
            return;
        }  
    }

    public GenreQueryHandler getQueryHandler()
    {
        return queryHandler;
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
        GenreRowHolder rowholder2 = (GenreRowHolder)view.getTag();
        StringBuilder stringbuilder = mBuilder;
        stringbuilder.delete(0, stringbuilder.length());
        String name = cursor.getString(nameColumn);
        // A null name or a single space shows the unknown-genre text.
        if(name == null || name.equals(" "))
            stringbuilder.append(unknownName);
        else
            stringbuilder.append(name);
        int len = stringbuilder.length();
        // The row buffer only grows. It starts at 200 chars and is replaced when a name is longer,
        // so a 250-char name gets a 250-char buffer.
        if(rowholder2.titleBuffer.length < len)
            rowholder2.titleBuffer = new char[len];
        stringbuilder.getChars(0, len, rowholder2.titleBuffer, 0);
        rowholder2.subtitle.setText(rowholder2.titleBuffer, 0, len);
        com.caldalin.thememanager.ThemeUtils.applyViewStyle(context, rowholder2.layout, "listitem_bg", 1002);
    }

    public void changeCursor(Cursor cursor)
    {
        // Once the activity is finishing, an incoming cursor is closed and treated as null, so the
        // adapter lets go of its data.
        if(activity.isFinishing() && cursor != null)
        {
            cursor.close();
            cursor = null;
        }
        // A cursor the activity already holds is not swapped in again, which avoids a needless
        // rebind and indexer update.
        if(cursor != activity.genreCursor)
        {
            activity.genreCursor = cursor;
            super.changeCursor(cursor);
            updateIndexer(cursor);
        }
    }

    public int getPositionForSection(int section)
    {
        return indexer.getPositionForSection(section);
    }

    public int getSectionForPosition(int position)
    {
        return 0;
    }

    public Object[] getSections()
    {
        Object sections[];
        // Before any cursor has been set there is no indexer, so no sections are offered.
        if(indexer != null)
        {
            sections = indexer.getSections();
        }
        else
        {
            sections = null;
        }
        return sections;
    }

    public void setActivity(GenresBrowserActivity genresbrowseractivity)
    {
        activity = genresbrowseractivity;
    }

    /**
     * Each new row gets a holder caching its name view, its layout and a 200-char buffer; bindView
     * reads the holder back from the view's tag.
     */
    public View newView(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        View view = super.newView(context, cursor, viewgroup);
        GenreRowHolder rowholder2 = new GenreRowHolder();
        rowholder2.subtitle = (TextView)view.findViewById(R.id.line2);
        rowholder2.layout = (RelativeLayout)view.findViewById(R.id.layout);
        rowholder2.titleBuffer = new char[200];
        view.setTag(rowholder2);
        return view;
    }

    public Cursor runQueryOnBackgroundThread(CharSequence charsequence)
    {
        String filter = charsequence.toString();
        Cursor cursor;
        // the same filter as last time reuses the current cursor
        if(filterActive && (filter == null && lastFilter == null || filter != null && filter.equals(lastFilter)))
            cursor = getCursor();
        else
        {
            // A new query is made at once through the activity (no handler), so the filter gets
            // its cursor. The filter is remembered, so repeating it reuses the cursor.
            cursor = activity.getGenreCursor(null, filter);
            lastFilter = filter;
            filterActive = true;
        }
        return cursor;
    }
}
