package app.filename;

/** Part of the caching proxy stand-in (app.proxy): the name of a URL's file in the cache. */
public interface CacheNameGenerator {

    String generate(String url);
}
