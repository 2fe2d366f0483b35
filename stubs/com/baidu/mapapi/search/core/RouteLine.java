// Stand-in for the Baidu search SDK's RouteLine: a route's start, end and steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T> {
    private final RouteNode starting, terminal;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
