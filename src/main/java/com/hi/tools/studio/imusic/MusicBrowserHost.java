package com.hi.tools.studio.imusic;

/**
 * The music browser as the owner of a query's arguments (QueryParams2); the start screen is one.
 */
interface MusicBrowserHost {
}
