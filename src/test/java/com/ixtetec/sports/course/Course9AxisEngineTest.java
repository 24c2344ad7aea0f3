/*
 * The test builds an adapter that records the course ids asked for and echoes every id back as
 * JSON, and a listener that records each event id with its "score" field. It drives a Course9Axis
 * through start, process and section_ready, then calls CApi.on_call as the engine would. After
 * destroy, on_call is expected to answer null.
 */
package com.ixtetec.sports.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtetec.sports.CApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A course started through Course9Axis loads the course engine (the stand-in for the native
 * library) and answers the engine's requests and events arriving through CApi.on_call.
 */
@RunWith(RobolectricTestRunner.class)
public class Course9AxisEngineTest {

    @Test
    public void startedCourseAnswersEngineRequestsUntilDestroyed() throws Exception {
        final List<Integer> asked = new ArrayList<>();
        ICourseAdapter adapter = new ICourseAdapter() {
            @Override
            public String getCourse(Integer courseId) {
                asked.add(courseId);
                // Echoing the id makes each on_call answer show which id was parsed from the
                // request's data.
                return "{\"course\":" + courseId + "}";
            }

            @Override
            public String getActionDataExt(Integer sectionId) {
                return "{\"section\":" + sectionId + "}";
            }

            @Override
            public String getActionData(Integer actionId) {
                return "{\"action\":" + actionId + "}";
            }
        };
        final List<String> events = new ArrayList<>();
        Course9Axis course = new Course9Axis();
        course.addListener(new ICourseListener() {
            @Override
            public void on_event(int eventId, JSONObject eventData) {
                // optInt gives -1 where the event data has no numeric score.
                events.add(eventId + ":" + eventData.optInt("score", -1));
            }
        });

        course.start(adapter, 1, 2, 2, 25);
        course.process(new int[]{1, 2, 3});
        course.section_ready(3);

        assertEquals("{\"course\":7}", CApi.on_call(11, "{\"courseId\":7}"));
        assertEquals("{\"section\":4}", CApi.on_call(12, "{\"sectionId\":4}"));
        // With null data the action id is expected to default to 0.
        assertEquals("{\"action\":0}", CApi.on_call(13, null));
        assertNull(CApi.on_call(Course9Axis.ON_SECTION_SCORE, "{\"score\":88}"));
        // Data that is not JSON is expected to yield no answer and no event: events ends up
        // holding only the 88 from the call above.
        assertNull(CApi.on_call(Course9Axis.ON_SECTION_SCORE, "not json"));
        // The engine asked for the course itself as it started (a course without actions runs nothing).
        assertEquals("[0, 7]", asked.toString());
        assertEquals("[303:88]", events.toString());

        course.destroy();
        // Once the course is destroyed, the same request that answered the course before is
        // expected to answer null.
        assertNull(CApi.on_call(11, "{\"courseId\":7}"));
    }
}
