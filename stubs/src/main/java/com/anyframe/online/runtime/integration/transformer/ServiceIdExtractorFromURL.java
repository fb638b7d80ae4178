/*
 * Stand-in for the service runtime's base of the transformers that prepare a request for the
 * service executor; the framework's subclasses do the work.
 */
package com.anyframe.online.runtime.integration.transformer;

import org.springframework.integration.transformer.Transformer;

public abstract class ServiceIdExtractorFromURL implements Transformer {
}
