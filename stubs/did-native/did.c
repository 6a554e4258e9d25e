/*
 * Stand-in for the native DID library (component "did") that the 006_eid bindings load through
 * JNA. The real library is the maker's own code and can't be had here. This one exports only the
 * symbols the bindings call and does the plain work behind them:
 *   - parses did:tdw:<scid>:<domain>[:<path>...] into its SCID and the URL of its DID log;
 *   - resolves a DID log (JSON lines, each an array whose fourth element is {"value": <DID doc>})
 *     to the last entry's document, refusing an empty log or a document whose id is not the DID.
 * It checks no hash chain and no proof: a log is taken as it is written.
 * Objects are reference counted like the bindings expect: clone adds a reference, free and every
 * method call (which gets a cloned pointer) drop one.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <stdio.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* Error tags, as FfiConverterTypeTrustDidWebError and ...IdResolutionError read them. */
enum { METHOD_NOT_SUPPORTED = 1, INVALID_METHOD_SPECIFIC_ID = 2, DESERIALIZATION_FAILED = 4, INVALID_DID_DOCUMENT = 7 };

typedef struct { int refs; char *did, *scid, *url, *doc, *log; } Object;

static RustBuffer buffer(const void *bytes, size_t len) {
    RustBuffer buf = { len, len, malloc(len ? len : 1) };
    if (len) memcpy(buf.data, bytes, len);
    return buf;
}

static RustBuffer string_buffer(const char *s) { return buffer(s, strlen(s)); }

/* Takes over an argument buffer: its text as a C string, the buffer freed. */
static char *take_string(RustBuffer buf) {
    char *s = malloc(buf.len + 1);
    memcpy(s, buf.data, buf.len);
    s[buf.len] = 0;
    free(buf.data);
    return s;
}

static void put_i32(uint8_t *p, uint32_t v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }

static void fail(RustCallStatus *status, int tag, const char *message) {
    size_t len = strlen(message);
    uint8_t *bytes = malloc(8 + len);
    put_i32(bytes, tag);
    put_i32(bytes + 4, len);
    memcpy(bytes + 8, message, len);
    status->code = 1;
    status->error_buf = buffer(bytes, 8 + len);
    free(bytes);
}

static Object *object(void) { Object *o = calloc(1, sizeof(Object)); o->refs = 1; return o; }

static void release(Object *o) {
    if (--o->refs > 0) return;
    free(o->did); free(o->scid); free(o->url); free(o->doc); free(o->log);
    free(o);
}

static Object *clone(Object *o) { o->refs++; return o; }

static RustBuffer string_of(Object *o, const char *s) { RustBuffer buf = string_buffer(s ? s : ""); release(o); return buf; }

/* did:tdw:<scid>:<domain>[:<path>...] into a new object, or NULL with the error set. */
static Object *parse(char *did, RustCallStatus *status) {
    if (strncmp(did, "did:tdw:", 8) != 0) {
        fail(status, METHOD_NOT_SUPPORTED, "DID method not supported, expected did:tdw");
        free(did);
        return NULL;
    }
    char *scid = did + 8, *domain = strchr(scid, ':');
    if (domain == scid || domain == NULL || domain[1] == 0 || domain[1] == ':') {
        fail(status, INVALID_METHOD_SPECIFIC_ID, "did:tdw needs a SCID and a domain");
        free(did);
        return NULL;
    }
    Object *o = object();
    o->did = did;
    o->scid = strndup(scid, domain - scid);
    char *rest = domain + 1, *path = strchr(rest, ':');
    char *url = o->url = malloc(strlen(rest) + 64), *w = url + sprintf(url, "https://");
    for (char *p = rest; *p && p != path; p++) {
        if (strncasecmp(p, "%3A", 3) == 0) { *w++ = ':'; p += 2; }
        else *w++ = *p;
    }
    if (path == NULL) {
        w += sprintf(w, "/.well-known");
    } else {
        for (char *p = path; *p; p++) *w++ = *p == ':' ? '/' : *p;
    }
    *w = 0;
    strcat(url, "/did.jsonl");
    return o;
}

/* The smallest JSON reader that resolving needs: skips one value, NULL where it is malformed. */
static const char *ws(const char *p) { while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++; return p; }

static const char *skip_value(const char *p) {
    p = ws(p);
    if (*p == '"') {
        for (p++; *p != '"'; p++) {
            if (*p == 0) return NULL;
            if (*p == '\\' && *++p == 0) return NULL;
        }
        return p + 1;
    }
    if (*p == '{' || *p == '[') {
        char close = *p == '{' ? '}' : ']';
        p = ws(p + 1);
        if (*p == close) return p + 1;
        for (;;) {
            if (close == '}') {
                if (*ws(p) != '"' || !(p = skip_value(p)) || *(p = ws(p)) != ':') return NULL;
                p++;
            }
            if (!(p = skip_value(p))) return NULL;
            p = ws(p);
            if (*p == close) return p + 1;
            if (*p++ != ',') return NULL;
        }
    }
    const char *start = p;
    while (*p && strchr("-+.0123456789eEtruefalsn", *p)) p++;
    return p == start ? NULL : p;
}

/* The value of member key in the object at p (its start, end in *end), or NULL. */
static const char *member(const char *p, const char *key, const char **end) {
    p = ws(p);
    if (*p != '{') return NULL;
    p = ws(p + 1);
    size_t len = strlen(key);
    while (*p == '"') {
        const char *name = p + 1, *after = skip_value(p);
        if (!after || *(after = ws(after)) != ':') return NULL;
        const char *value = ws(after + 1);
        if (!(*end = skip_value(value))) return NULL;
        if (strncmp(name, key, len) == 0 && name[len] == '"') return value;
        p = ws(*end);
        if (*p != ',') return NULL;
        p = ws(p + 1);
    }
    return NULL;
}

/* The DID document of one log entry, a JSON array whose fourth element is {"value": <doc>}. */
static const char *entry_document(const char *line, const char **end) {
    const char *p = ws(line);
    if (*p != '[' || !skip_value(p) || *ws(skip_value(p))) return NULL;
    p++;
    for (int i = 0; i < 3; i++) {
        if (!(p = skip_value(p)) || *(p = ws(p)) != ',') return NULL;
        p++;
    }
    return member(p, "value", end);
}

static Object *resolve(Object *did, char *log, RustCallStatus *status) {
    char *doc = NULL;
    int malformed = 0;
    for (const char *line = log; *line && !malformed;) {
        size_t len = strcspn(line, "\n");
        char *text = strndup(line, len);
        line += len + (line[len] == '\n');
        if (*ws(text)) {
            const char *end, *found = entry_document(text, &end);
            free(doc);
            doc = found ? strndup(found, end - found) : NULL;
            malformed = found == NULL;
        }
        free(text);
    }
    if (doc == NULL) {
        fail(status, DESERIALIZATION_FAILED, "DID log is empty or not a list of log entries");
        free(log);
        return NULL;
    }
    const char *end, *id = member(doc, "id", &end);
    if (id == NULL || *id != '"' || (size_t) (end - id - 2) != strlen(did->did) || strncmp(id + 1, did->did, end - id - 2) != 0) {
        fail(status, INVALID_DID_DOCUMENT, "The id of the DID document is not the DID");
        free(doc); free(log);
        return NULL;
    }
    Object *o = object();
    o->did = strdup(did->did);
    o->doc = doc;
    o->log = log;
    return o;
}

/* RustBuffer, contract version and checksums */
RustBuffer ffi_didresolver_rustbuffer_alloc(int64_t size, RustCallStatus *status) { (void) status; RustBuffer b = { size, size, calloc(size ? size : 1, 1) }; return b; }
void ffi_didresolver_rustbuffer_free(RustBuffer buf, RustCallStatus *status) { (void) status; free(buf.data); }
uint32_t ffi_didresolver_uniffi_contract_version(void) { return 26; }
uint16_t uniffi_didresolver_checksum_method_did_get_url(void) { return 17716; }
uint16_t uniffi_didresolver_checksum_method_did_resolve(void) { return 20435; }
uint16_t uniffi_didresolver_checksum_constructor_did_new(void) { return 21322; }

/* didtoolbox: TrustDidWebId, TrustDidWeb, DidDoc */
Object *uniffi_didtoolbox_fn_constructor_trustdidwebid_parse_did_tdw(RustBuffer did, RustCallStatus *s) { return parse(take_string(did), s); }
Object *uniffi_didtoolbox_fn_clone_trustdidwebid(Object *o, RustCallStatus *s) { (void) s; return clone(o); }
void uniffi_didtoolbox_fn_free_trustdidwebid(Object *o, RustCallStatus *s) { (void) s; release(o); }
RustBuffer uniffi_didtoolbox_fn_method_trustdidwebid_get_scid(Object *o, RustCallStatus *s) { (void) s; return string_of(o, o->scid); }
RustBuffer uniffi_didtoolbox_fn_method_trustdidwebid_get_url(Object *o, RustCallStatus *s) { (void) s; return string_of(o, o->url); }
Object *uniffi_didtoolbox_fn_clone_trustdidweb(Object *o, RustCallStatus *s) { (void) s; return clone(o); }
void uniffi_didtoolbox_fn_free_trustdidweb(Object *o, RustCallStatus *s) { (void) s; release(o); }
RustBuffer uniffi_didtoolbox_fn_method_trustdidweb_get_did(Object *o, RustCallStatus *s) { (void) s; return string_of(o, o->did); }
RustBuffer uniffi_didtoolbox_fn_method_trustdidweb_get_did_doc(Object *o, RustCallStatus *s) { (void) s; return string_of(o, o->doc); }
RustBuffer uniffi_didtoolbox_fn_method_trustdidweb_get_did_log(Object *o, RustCallStatus *s) { (void) s; return string_of(o, o->log); }
Object *uniffi_didtoolbox_fn_method_trustdidweb_get_did_doc_obj(Object *o, RustCallStatus *s) {
    (void) s;
    Object *doc = object();
    doc->doc = strdup(o->doc);
    release(o);
    return doc;
}
Object *uniffi_didtoolbox_fn_clone_diddoc(Object *o, RustCallStatus *s) { (void) s; return clone(o); }
void uniffi_didtoolbox_fn_free_diddoc(Object *o, RustCallStatus *s) { (void) s; release(o); }

/* didresolver: Did */
Object *uniffi_didresolver_fn_constructor_did_new(RustBuffer did, RustCallStatus *s) { return parse(take_string(did), s); }
Object *uniffi_didresolver_fn_clone_did(Object *o, RustCallStatus *s) { (void) s; return clone(o); }
void uniffi_didresolver_fn_free_did(Object *o, RustCallStatus *s) { (void) s; release(o); }
RustBuffer uniffi_didresolver_fn_method_did_get_url(Object *o, RustCallStatus *s) { (void) s; return string_of(o, o->url); }
Object *uniffi_didresolver_fn_method_did_resolve(Object *o, RustBuffer log, RustCallStatus *s) {
    Object *resolved = resolve(o, take_string(log), s);
    release(o);
    return resolved;
}
