package com.alredex.audioedittrack.data.network.exception;

/**
 * An error the server reported in its answer; BasePresenter.handleError leaves it to the caller.
 */
public class ApiError extends RuntimeException {
    public ApiError(String message) {
        super(message);
    }
}
