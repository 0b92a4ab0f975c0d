package com.hi.tools.studio.imusic;

/**
 * The music browser as the owner of a query's arguments (BrowserQueryParams); the start screen is one.
 */
interface MusicBrowserHost {
}
