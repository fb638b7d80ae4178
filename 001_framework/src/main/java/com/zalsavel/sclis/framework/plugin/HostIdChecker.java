/*
 * Defines what license checking needs from a host id source: a subclass first says whether it fits
 * the running operating system, then produces the id from its command. The base only stores that
 * command.
 */
package com.zalsavel.sclis.framework.plugin;

/**
 * Plugin base for reading the host id that the license's server unique value is checked against.
 * <p>
 * Implementations tell whether they can run on the current operating system and run their
 * command to get the host id. The command is a bean property, so it can be set in the Spring
 * configuration; an implementation may fall back to its own default when it is empty.
 */
public abstract class HostIdChecker {

    /**
     * Set only through setCommand and never checked or trimmed here, so null, empty or blank
     * values reach subclasses exactly as configured.
     */
    private String command;

    /**
     * Host ID 조회에 사용할 OS 명령을 반환한다.
     *
     * @return OS 명령, 설정되지 않았으면 null
     */
    public String getCommand() {
        return command;
    }

    /**
     * Host ID 조회에 사용할 OS 명령을 설정한다.
     *
     * @param command OS 명령
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * 현재 OS 에서 사용 가능한 Checker 인지 여부.
     *
     * @return 현재 OS(System property "os.name") 지원 여부
     */
    public abstract boolean isSupportOperatingSystem();

    /**
     * Host ID 를 조회하여 반환한다.
     *
     * @return Host ID
     * @throws Exception 명령이 없거나 실행에 실패한 경우
     */
    public abstract String getHostId() throws Exception;
}
