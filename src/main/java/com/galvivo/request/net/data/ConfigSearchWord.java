package com.galvivo.request.net.data;

import java.util.List;

/**
 * Config "config.search.words": the hot words the home search bar shows.
 */
public class ConfigSearchWord {

    private List<String> words;

    public List<String> getWords() {
        return words;
    }
}
