package com.ixtera.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtera.http.HttpPostRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonHttpTest {
    static final String[] KEYS = {"id", "title"};

    @Test
    public void jsonArrayAndObject() {
        ArrayList<HashMap<String, Object>> list = new Json().getJSONArray(
                "{\"json_list\":[{\"id\":7,\"title\":\"a\",\"x\":1},{\"id\":8,\"title\":\"b\"}]}", KEYS, "json_list");
        assertEquals(2, list.size());
        assertEquals(7, list.get(0).get("id"));
        assertEquals("b", list.get(1).get("title"));
        assertArrayEquals(new String[]{"7", "a"}, new Json().getJSON("{\"id\":7,\"title\":\"a\"}", KEYS));
    }

    @Test
    public void brokenJsonGivesNull() {
        Json json = new Json();
        assertNull(json.getJSONArray("<html>error</html>", KEYS, "json_list"));
        assertNull(json.getJSONArray("{\"other\":[]}", KEYS, "json_list"));
        assertNull(json.getJSONArray("{\"json_list\":[{\"id\":7}]}", KEYS, "json_list"));
        assertNull(json.getJSON("{\"id\":7", KEYS));
    }

    @Test
    public void requestWhereNothingListensGivesZero() {
        assertEquals(0, new HttpPostRequest().requestHttp("http://127.0.0.1:1/index.php", new String[]{"k"}, new String[]{"v"}));
    }
}
