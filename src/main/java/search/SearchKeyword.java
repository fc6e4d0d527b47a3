package search;

/**
 * A keyword the user searched, as the search history shows it.
 */
public interface SearchKeyword {

    String getKeyword();
}
